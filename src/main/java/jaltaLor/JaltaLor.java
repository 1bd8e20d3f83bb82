/*
 * Builds the applet's controls around a QuarterCanvas that draws a square grid of bulbs, which are
 * either refilled randomly on each step or driven as a random NK network. The N field holds the
 * bulb count, and init_buttons rounds it down to a square and turns it into the grid side
 * current_N; the K radio buttons pick how many inputs each bulb has. Changing the mode or K only
 * records the choice and disables the stepping buttons. The new settings take effect when Reset
 * calls canvas1.redraw, which rebuilds the engine and re-enables the buttons. After that, the step
 * buttons and the cycle button advance that engine.
 */
package jaltaLor;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import ss.awt.Box;
import ss.awt.TextUtils;

public class JaltaLor extends Applet {
	boolean isStandalone = false;
	// parameters:
	int default_N = 15;
	/**
	 * This is the side length of the square grid, not the bulb count; init_buttons sets it to the
	 * truncated square root of the N field.
	 */
	int current_N = default_N;
	int default_K = 2;
	/**
	 * Holds the number of inputs per bulb to use at the next Reset; the K radio handlers change it
	 * without rebuilding the network.
	 */
	int current_K = default_K;

	// grphics
	Panel panel_canvas = new Panel();

	/**
	 * Created with the starting side length 15, which works only because current_N is initialised
	 * above it; the engine inside starts in random mode, matching the random radio button selected
	 * in jbInit.
	 */
	QuarterCanvas canvas1 = new QuarterCanvas(current_N);

	// operations
	Box panel_rorn = new Box();
	Box panel_K = new Box();
	Panel panel_redraw = new Panel();

	Checkbox checkbox_net = new Checkbox();
	Checkbox checkbox_rand = new Checkbox();

	Panel panel_redraw_butt = new Panel();
	Button button_redraw = new Button();
	CheckboxGroup checkboxGroup_net = new CheckboxGroup();

	Button button_next = new Button();
	GridLayout gridLayout2 = new GridLayout();
	Button button_nextN = new Button();

	  CheckboxGroup checkboxGroup_k = new CheckboxGroup();
	  Checkbox checkbox3 = new Checkbox();
	  Checkbox checkbox2 = new Checkbox();
	  Panel panel_cycle = new Panel();
	  Label label_cycleTime = new Label();
	  Label label_cycleTimeValue = new Label();
	  Button button_cycle = new Button();
	  GridBagLayout gridBagLayout1 = new GridBagLayout();
	  GridBagLayout gridBagLayout2 = new GridBagLayout();
	  Panel panel_NK = new Panel();
	  TextField textField_N = new TextField();
	  Panel panel_N = new Panel();
	  Label label_N = new Label();
	  Checkbox checkbox1 = new Checkbox();
	  FlowLayout flowLayout1 = new FlowLayout();
	  GridBagLayout gridBagLayout3 = new GridBagLayout();
	  GridBagLayout gridBagLayout4 = new GridBagLayout();
//Get a parameter value
public String getParameter(String key, String def) {
    // A standalone run reads the value from system properties; inside a browser the applet
    // parameter is used, and def is returned when that parameter is absent.
    return isStandalone ? System.getProperty(key, def) :
        (getParameter(key) != null ? getParameter(key) : def);
}

//Initialize the applet
public void init() {
  try { jbInit(); }
  catch (Exception e) { e.printStackTrace(); }
}
//Component initialization
private void jbInit() throws Exception {
	this.setLayout(gridBagLayout1);
  panel_rorn.setTitle("network");
  panel_K.setTitle("K");
  panel_K.setLayout(flowLayout1);
  panel_redraw.setLayout(gridBagLayout2);
  panel_rorn.setLayout(gridBagLayout4);
  checkbox_net.setCheckboxGroup(checkboxGroup_net);
  checkbox_net.setFont(new Font("Dialog", Font.ITALIC, 12));
  checkbox_net.setLabel("NK");
  checkbox_net.addItemListener(new ItemListener() {
	  public void itemStateChanged(ItemEvent e) {
		  checkbox_net_itemStateChanged(e);
	  }
  });
  checkbox_rand.setCheckboxGroup(checkboxGroup_net);
  checkbox_rand.setLabel("random");
  checkbox_rand.addItemListener(new ItemListener() {
	  public void itemStateChanged(ItemEvent e) {
		  checkbox_rand_itemStateChanged(e);
	  }
  });
  button_redraw.setActionCommand("Redraw");
  button_redraw.setLabel("Reset");
  button_redraw.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		  button_redraw_actionPerformed(e);
	  }
  });
  // Random mode is the first selection, which matches the engine's starting mode and leaves the K
  // choices disabled by init_K at the end of jbInit.
  checkboxGroup_net.setSelectedCheckbox(checkbox_rand);
button_next.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      button_next_actionPerformed(e);
    }
  });
  button_next.setLabel("Next step");
  button_next.setActionCommand("Redraw");
  panel_redraw_butt.setLayout(gridLayout2);
  // Five rows and one column stack the four buttons vertically.
  gridLayout2.setRows(5);
  gridLayout2.setColumns(1);
  gridLayout2.setHgap(5);
  gridLayout2.setVgap(5);
  this.setEnabled(true);
  button_nextN.setActionCommand("Redraw");
  // The caption shows the side length, which is the number of steps this button takes;
  // init_buttons keeps it matched to the N field.
  button_nextN.setLabel("Next " + current_N);
  button_nextN.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      button_nextN_actionPerformed(e);
    }
  });
  checkbox3.setCheckboxGroup(checkboxGroup_k);
  checkbox3.setLabel("3");
  checkbox3.addItemListener(new java.awt.event.ItemListener() {
    public void itemStateChanged(ItemEvent e) {
      checkbox3_itemStateChanged(e);
    }
  });
  checkbox2.setCheckboxGroup(checkboxGroup_k);
  checkbox2.setLabel("2");
  // K = 2 is checked from the start, matching the starting value of current_K.
  checkbox2.setState(true);
  checkbox2.addItemListener(new java.awt.event.ItemListener() {
    public void itemStateChanged(ItemEvent e) {
      checkbox2_itemStateChanged(e);
    }
  });
  label_cycleTime.setText("cycle length :");
  // The blank text gives the label a wide preferred size, so the cycle messages the engine writes
  // into it later have room in this flow-laid-out panel.
  label_cycleTimeValue.setText("                                                 ");
  button_cycle.setLabel("Find cycle");
  button_cycle.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      button_cycle_actionPerformed(e);
    }
  });
  canvas1.setCursor(null);
  // The field shows the bulb count, the square of the side length, which is 225 at start.
  textField_N.setText(String.valueOf(current_N*current_N));
  label_N.setText("N =");
  checkbox1.setCheckboxGroup(checkboxGroup_k);
  checkbox1.setLabel("1");
  checkbox1.addItemListener(new java.awt.event.ItemListener() {
    public void itemStateChanged(ItemEvent e) {
      checkbox1_itemStateChanged(e);
    }
  });
  panel_NK.setLayout(gridBagLayout3);
  panel_redraw.add(panel_rorn,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
  panel_rorn.add(checkbox_rand,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  panel_rorn.add(checkbox_net,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  panel_redraw.add(panel_redraw_butt,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 10, 10));
  panel_redraw_butt.add(button_redraw, null);
  panel_redraw_butt.add(button_cycle, null);
  panel_redraw_butt.add(button_next, null);
  panel_redraw_butt.add(button_nextN, null);
  this.add(panel_redraw,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  panel_K.add(checkbox1, null);
  panel_K.add(checkbox2, null);
  panel_K.add(checkbox3, null);
  this.add(panel_cycle,    new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  panel_cycle.add(label_cycleTime, null);
  panel_cycle.add(label_cycleTimeValue, null);
  // The canvas panel sits at the top left with 210 pixels of internal padding, slightly more than
  // the canvas's 200-pixel preferred size.
  this.add(panel_canvas,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 210, 210));
  panel_canvas.add(canvas1, null);
  this.add(panel_NK,    new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  panel_N.add(label_N, null);
  panel_N.add(textField_N, null);
  panel_NK.add(panel_K,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
  panel_NK.add(panel_N,   new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	// init_buttons reads the 225 just placed in the field back into current_N as 15 and enables
	// stepping; init_K then disables the K choices because random mode is selected.
	init_buttons(true);
	init_K();
}
//Start the applet
public void start() {
}
//Stop the applet
public void stop() {
}
//Destroy the applet
public void destroy() {
}
//Get Applet information
public String getAppletInfo() {
  return "Applet Information";
}
//Get parameter info
public String[][] getParameterInfo() {
  return null;
}
//Main method: run the applet in its own window
public static void main(String[] args) {
  // Runs outside a browser: isStandalone switches getParameter to system properties, closing the
  // window exits the JVM, and init runs before pack so the layout has its components to size.
  JaltaLor applet = new JaltaLor();
  applet.isStandalone = true;
  Frame frame = new Frame("Jalta Lor");
  frame.addWindowListener(new WindowAdapter() {
    public void windowClosing(WindowEvent e) {
      System.exit(0);
    }
  });
  frame.add(applet);
  applet.init();
  applet.start();
  frame.pack();
  frame.setVisible(true);
}

//					 object manipulation

void init_buttons(boolean enabled) {
	button_cycle.setLabel("Find cycle");
	// Cycle search is offered only in NK mode, because the engine records grid states for cycle
	// detection only when is_net is set.
	button_cycle.setEnabled(checkbox_net.getState()?enabled:false);
	button_next.setEnabled(enabled);

	// The TextUtils call receives 56, 225 and 10000, all derived from default_N 15; its result is
	// treated as a bulb count.
	current_N = TextUtils.getTextFieldAsInt(textField_N,default_N*default_N/4, default_N*default_N, 10000);
  // Truncating the square root gives the grid side: entering 200 gives 14, and the field is
  // rewritten to 196 so it shows a perfect square after every call.
  current_N = (int) Math.sqrt(current_N);
  textField_N.setText(String.valueOf(current_N*current_N));
	button_nextN.setLabel("Next "+String.valueOf(current_N));
	button_nextN.setEnabled(enabled);

}
/**
 * The K choices and the cycle caption are usable only in NK mode, because the random mode's grid
 * refill ignores K.
 */
void init_K(){
	if (checkbox_net.getState()) {
					checkbox1.setEnabled(true);
					checkbox2.setEnabled(true);
					checkbox3.setEnabled(true);
					label_cycleTime.setEnabled(true);
	} else {
					checkbox1.setEnabled(false);
					checkbox2.setEnabled(false);
					checkbox3.setEnabled(false);
					label_cycleTime.setEnabled(false);
	}
}
/**
 * Reset is the only path that applies N, K and the chosen mode. It re-reads N, then rebuilds the
 * engine's grid, and in NK mode also its connections and functions. It passes along the label and
 * button that the engine updates when it finds a cycle.
 */
void button_redraw_actionPerformed(ActionEvent e) {
						init_buttons(true);
						canvas1.redraw(current_N, current_K, label_cycleTimeValue, button_cycle);
}
/**
 * Switching mode only flips the engine's flag. The grid is not rebuilt, so the stepping buttons
 * stay disabled until Reset prepares the engine for the new mode.
 */
void checkbox_rand_itemStateChanged(ItemEvent e) {
							init_buttons(false);
							init_K();
							canvas1.set_rnd();
}
/**
 * Same as the random handler, except that init_K enables the K choices and the engine is marked
 * for NK stepping.
 */
void checkbox_net_itemStateChanged(ItemEvent e) {
							init_buttons(false);
							init_K();
							canvas1.set_net();
}
  void button_next_actionPerformed(ActionEvent e) {
		canvas1.next();
	}
	/**
	 * Advances current_N steps, one per unit of grid side. Each step is painted and followed by
	 * the canvas's 150 ms pause, so a side of 15 keeps the event thread busy for about 2.25 s.
	 */
	void button_nextN_actionPerformed(ActionEvent e) {
		for(int i=0; i<current_N; i++)
			canvas1.next();
	}
  /**
   * The first press searches for a cycle; once the engine reports a length, later presses replay
   * that many steps, as QuarterCanvas.next_cycle decides.
   */
  void button_cycle_actionPerformed(ActionEvent e) {
		canvas1.next_cycle(false);
	}
  /**
   * The new K is only stored: the network keeps its old K until Reset, and stepping is disabled in
   * the meantime.
   */
  void checkbox1_itemStateChanged(ItemEvent e) {
		current_K = 1;
		init_buttons(false);
	}
  void checkbox2_itemStateChanged(ItemEvent e) {
		current_K = 2;
		init_buttons(false);
	}
  void checkbox3_itemStateChanged(ItemEvent e) {
		current_K = 3;
		init_buttons(false);
	}
}
