/*
 * Tests drive the application through the window that main opens. start finds the showing frame,
 * takes its first component as the app, and reads the canvas's private engine by reflection, so
 * assertions can inspect grids, connections and bulb functions directly. Most tests act only
 * through click, which fails on a disabled control, so every action also checks the enabling
 * rules. setRing rewires the network into a ring with a known function, making cycle results
 * predictable, and close disposes the frame after each test.
 */
package jaltaLor;

import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ss.awt.TextUtils;

/**<p>
 * Each job of the program, driven through the window that main opens.</p>
 */
public class JaltaLorTest {
	JaltaLor app;
	Engine engine;

	@Before
	public void start() throws Exception {
		JaltaLor.main(new String[0]);
		// getFrames also lists frames disposed by earlier tests, so only the one still showing is
		// taken as the app.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i].isShowing()) app = (JaltaLor) frames[i].getComponent(0);
		// engine is a private field of QuarterCanvas, so reflection is the only way to read it
		// from canvas1.
		Field f = QuarterCanvas.class.getDeclaredField("engine");
		f.setAccessible(true);
		engine = (Engine) f.get(app.canvas1);
	}

	@After
	public void close() {
		((Frame) app.getParent()).dispose();
	}

	/** a user's click: only on an enabled control, handled on the event thread */
	void click(final Component c) throws Exception {
		assertTrue(c.isEnabled());
		// invokeAndWait lets the handler finish before the caller's assertions run.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				if (c instanceof Checkbox) {
					((Checkbox) c).setState(true);
					c.dispatchEvent(new ItemEvent((Checkbox) c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
				} else {
					c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
				}
			}
		});
	}

	void assertStepping(boolean enabled) {
		assertEquals(enabled, app.button_next.isEnabled());
		assertEquals(enabled, app.button_nextN.isEnabled());
	}

	/** every bulb of K = 1 reads bulb "input" steps further on, and keeps (or flips) its state */
	void setRing(int input, boolean keep) throws Exception {
		// NK mode with K = 1 and a reset give every bulb exactly one connection and a two-entry
		// function before it is rewired.
		click(app.checkbox_net);
		click(app.checkbox1);
		click(app.button_redraw);
		int n = engine.gridSize;
		for (int p = 0; p < n * n; p++) {
			// With n = 15 and input = 1, bulb 14 (row 0, column 14) reads bulb 15 (row 1, column
			// 0), and bulb 224 wraps round to bulb 0.
			int q = (p + input) % (n * n);
			engine.xconnection[p / n][p % n][0] = q / n;
			engine.yconnection[p / n][p % n][0] = q % n;
			// Stepping maps an on input to index 0, so keep = true copies the input bulb and false
			// inverts it.
			engine.bfunction[p / n][p % n][0] = keep;
			engine.bfunction[p / n][p % n][1] = !keep;
		}
	}

	@Test
	public void startsInRandomMode() {
		assertTrue(app.checkbox_rand.getState());
		assertTrue(app.canvas1.isShowing());
		assertEquals(15, engine.new_grid.length);
		assertFalse(app.button_cycle.isEnabled());
		assertFalse(app.checkbox1.isEnabled() || app.checkbox2.isEnabled() || app.checkbox3.isEnabled());
		assertEquals("225", app.textField_N.getText());
		assertEquals("Next 15", app.button_nextN.getLabel());
	}

	@Test
	public void randomStepsDrawNewGrids() throws Exception {
		boolean[][] shown = engine.new_grid;
		click(app.button_next);
		// A step turns the shown grid into the current one by reference and builds a new array for
		// the next.
		assertSame(shown, engine.grid);
		assertNotSame(shown, engine.new_grid);
		shown = engine.new_grid;
		click(app.button_nextN);
		assertNotSame(shown, engine.grid);
		assertNotSame(shown, engine.new_grid);
	}

	@Test
	public void nkStepsEveryBulbThroughItsFunction() throws Exception {
		click(app.checkbox_net);
		assertTrue(app.checkbox1.isEnabled() && app.checkbox2.isEnabled() && app.checkbox3.isEnabled());
		assertStepping(false);
		assertFalse(app.button_cycle.isEnabled());
		click(app.button_redraw);
		assertStepping(true);
		assertTrue(app.button_cycle.isEnabled());
		assertEquals(2, engine.xconnection[14][14].length);
		click(app.button_next);
		int n = engine.gridSize;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				int index = 0;
				for (int k = 0; k < engine.kauf; k++)
					index = 2 * index + (engine.grid[engine.xconnection[i][j][k]][engine.yconnection[i][j][k]] ? 0 : 1);
				assertEquals(engine.bfunction[i][j][index], engine.new_grid[i][j]);
			}
		}
	}

	@Test
	public void kChoiceTakesEffectOnReset() throws Exception {
		click(app.checkbox_net);
		Checkbox[] choices = { app.checkbox1, app.checkbox2, app.checkbox3 };
		for (int k = 3; k >= 1; k--) {
			click(app.button_redraw);
			// Choosing a K disables stepping until the next reset applies it.
			click(choices[k - 1]);
			assertStepping(false);
			click(app.button_redraw);
			assertEquals(k, engine.xconnection[0][0].length);
			// K = 1, 2, 3 expect 4, 16 and 256 entries.
			assertEquals(1 << (1 << k), engine.bfunction[0][0].length);
		}
	}

	@Test
	public void resetReadsN() throws Exception {
		app.textField_N.setText("300");
		click(app.button_redraw);
		// 300 becomes 17 × 17 = 289, and the grid and the Next label follow the new side of 17.
		assertEquals("289", app.textField_N.getText());
		assertEquals("Next 17", app.button_nextN.getLabel());
		assertEquals(17, engine.new_grid.length);
		app.textField_N.setText("many");
		click(app.button_redraw);
		// Unreadable text falls back to the default 225.
		assertEquals("225", app.textField_N.getText());
		assertEquals(15, engine.new_grid.length);
	}

	@Test
	public void findCycleStepsAtMostNPerPress() throws Exception {
		setRing(1, true);
		for (int i = 0; i < 15; i++) Arrays.fill(engine.new_grid[i], false);
		// A single lit bulb moves one place per step, so the grid repeats only after 225 steps,
		// and one press's 225 steps find no repeat.
		engine.new_grid[0][0] = true;
		click(app.button_cycle);
		assertEquals("??? after 225 iterations", app.label_cycleTimeValue.getText());
		assertEquals("Find cycle", app.button_cycle.getLabel());
		click(app.button_cycle); // Reset recorded its own first state, so the first repeat seen is of the second
		assertEquals("225 after 227 iterations", app.label_cycleTimeValue.getText());
		assertEquals("Show cycle", app.button_cycle.getLabel());
	}

	@Test
	public void showCycleComesBackToTheSameGrid() throws Exception {
		// Each bulb inverts itself, so the grid alternates with period 2, and showing the cycle
		// ends on an equal grid held in a fresh array.
		setRing(0, false);
		click(app.button_cycle);
		boolean[][] shown = engine.new_grid;
		click(app.button_cycle);
		assertNotSame(shown, engine.new_grid);
		assertTrue(Arrays.deepEquals(shown, engine.new_grid));
	}

	@Test
	public void cycleLengths() throws Exception {
		// Keeping its own state makes every grid a fixed point, period 1; inverting gives period
		// 2.
		setRing(0, true);
		click(app.button_cycle);
		assertEquals("1 after 2 iterations", app.label_cycleTimeValue.getText());
		setRing(0, false);
		click(app.button_cycle);
		assertEquals("2 after 3 iterations", app.label_cycleTimeValue.getText());
	}

	@Test
	public void backToRandom() throws Exception {
		click(app.checkbox_net);
		click(app.button_redraw);
		click(app.checkbox_rand);
		assertFalse(app.button_cycle.isEnabled() || app.checkbox2.isEnabled());
		assertStepping(false);
		click(app.button_redraw);
		assertStepping(true);
		assertFalse(app.button_cycle.isEnabled());
		click(app.button_next);
		click(app.button_next);
		// Steps in random mode leave the iteration count at 0.
		assertEquals(0, engine.nIter);
	}

	@Test
	public void textFieldAsIntBoundsAndDefault() {
		TextField tf = new TextField("5");
		// Arguments are minimum, default and maximum: 5 rises to 56, 20000 falls to 10000, and the
		// corrected value is written back.
		assertEquals(56, TextUtils.getTextFieldAsInt(tf, 56, 225, 10000));
		assertEquals("56", tf.getText());
		tf.setText("20000");
		assertEquals(10000, TextUtils.getTextFieldAsInt(tf, 56, 225, 10000));
		tf.setText(" x ");
		assertEquals(225, TextUtils.getTextFieldAsInt(tf, 56, 225, 10000));
		assertEquals("225", tf.getText());
	}
}
