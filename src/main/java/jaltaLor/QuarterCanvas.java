/*
 * Owns the Engine and shows its grid in a fixed 200-pixel square, forwarding mode changes and
 * resets to it and painting through Engine.paint. next steps once, draws right away and pauses;
 * next_cycle builds on it to search for or replay a cycle.
 */
package jaltaLor;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;

/**<p>
 * This canvas controls size, drawing and draving<br>
 * parameters of the network.</p>
 */
public class QuarterCanvas extends Canvas {
	private static int canvasSize=200;
	private Engine engine;
	private int current_N;

	QuarterCanvas(int current_N){
		engine = new Engine(current_N);
		this.current_N = current_N;
	}

	public Dimension getPreferredSize() {
		return new Dimension(canvasSize, canvasSize);
	}

	public void set_rnd(){
		engine.set(false);
	}

	public void set_net(){
		engine.set(true);
	}

	public void set_graph(Canvas canvas){
		engine.set_graph(canvas);
	}

	public void redraw(int current_N, int current_K, Label cycleTimeVal,  Button button_cycle){
		engine.init_net(current_N, current_K, cycleTimeVal, button_cycle);
		this.current_N = current_N;
		repaint();
	}

	public void next_cycle(boolean all){
		int nc = engine.get_cycle();
		int max_iter = current_N*current_N;
		// When the cycle length is unknown, it steps at most side² times and stops as soon as the
		// engine reports a length.
		if (nc == -1){
			for(int n = 0; n<max_iter;n++){
				engine.next();
				repaint();
				if (engine.get_cycle() > -1) break;
			}

		} else {
			// When the length is known, it replays that many steps, each drawn and paused.
			for(int n = 0; n<nc;n++){
				next();
			}
		}
	}

	public void next(){
		engine.next();
		Graphics g = this.getGraphics();
		// Drawing directly, rather than through repaint, lets each step appear even inside button
		// loops running on the event thread.
		update(g);
		g.dispose();
		try {
			Thread.currentThread().sleep(150);
		} catch (Exception e) {}
	}

	public void paint(Graphics g){
		engine.paint(g, canvasSize);
	}
}
