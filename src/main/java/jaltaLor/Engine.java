package jaltaLor;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Label;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Random;

public class Engine {
  //appearance
	static int defaultK = 2;

	//colors
	static Color color_on		 = Color.white;
	static Color color_newon	 = Color.yellow;
	static Color color_newoff = Color.red;
	static Color color_off	 = Color.black;

	//state vars
	int gridSize;
	int kauf;
	boolean grid[][];
	boolean new_grid[][];
	//net vars
	int xconnection[][][];
	int yconnection[][][];
	boolean bfunction[][][];

	boolean is_net;
	int nIter = 0;

	Label ctLabel;
	Button button_cycle;
  Canvas canvas;
  Graphics g;
  static int graph_size = 200;
  ArrayList cycleTimeList;
  int cycleTime = -1;

  static int log_multiplier = 20;

	Engine(int gridSize){
		this.gridSize=gridSize;

		kauf = defaultK;

		// Starts in random mode; the no-argument init_net passes no label or button and builds no
		// network or history.
		is_net = false;
		set(is_net);
		init_net();
	}

	/**<p>
	 * sets the behavior of bulbs to net
	 * or to random mode</p>
	 * @param is_net
	 */
	public void set(boolean is_net){
		this.is_net = is_net;
		set_graph(canvas);
	}

	/**<p>
	 * Reset the network. Bulbs are set into
	 * unknown state. If net mode is set,
	 * connections as well as functions are
	 * reset. Cycle counter is set to
	 * 			unknown state.</p>
	 */
	public void init_net(){
		init_net(gridSize, kauf, null, null);
	}

	public void set_graph(Canvas canvas){
	  // The constructor reaches here before any canvas is given.
	  if (canvas == null) return;
	  this.canvas = canvas;
	  canvas.setSize(graph_size, graph_size);
	  g = canvas.getGraphics();
	  g.setColor(Color.black);
	  g.drawRect(0,0, graph_size, graph_size);
	  g.setColor(Color.white);
	  g.fillRect(1, 1, graph_size-2, graph_size-2);
    g.setColor(Color.lightGray);
    for(int i=1; i<1e4+1; i*=10){
      // Lines at 1, 10, 100, 1000 and 10000 land at 0, 46, 92, 138 and 184 pixels.
      int xy = (int) (Math.log(i)*log_multiplier);
      g.drawLine(xy, graph_size, xy, 0);
      g.drawLine(0, graph_size-xy, graph_size, graph_size-xy);
    }
    g.setColor(Color.red);
	}

	/**<p>
	 * Reset the network. Bulbs are set into
	 * unknown state. If net mode is set,
	 * connections as well as functions are
	 * reset. Cycle counter is set to
	 * 			unknown state.</p>
	 */
	public void init_net(int current_N, int current_K, Label cycleTimeVal,  Button button_cycle){
		gridSize = current_N;
		kauf = current_K;
		ctLabel = cycleTimeVal;
		this.button_cycle = button_cycle;

		// With both nulled, init_grid leaves grid and new_grid as one array, so the seeded history
		// entry equals the first shown state.
		new_grid = null;
		grid = null;


		// Must run before set_connections and set_functions, which size their loops from grid.
		init_grid();
		if (is_net) {
			set_connections();
			set_functions();
			cycleTimeList = new ArrayList(4*current_N);
			cycleTimeList.add(flatten(grid));
			cycleTime = -1;
		}
		if (ctLabel != null) ctLabel.setText("");
	}

	public int get_cycle(){
		return cycleTime;
	}



	/**
	 * Packs the grid into one number. Each row is read as binary with column 0 as the high bit,
	 * and rows are joined with a shift of 2^rows. A row fits that shift only while the grid is
	 * square. Example 2x2 [[on,off],[off,on]]: rows give 2 and 1, so the total is 2*4+1 = 9.
	 */
	private BigInteger flatten(boolean [][] grid){
		BigInteger small;
		BigInteger big = BigInteger.valueOf(0);
		BigInteger pow = BigInteger.valueOf(2).pow(grid.length);
		for (int i = 0; i< grid.length; i++){
		  small = BigInteger.valueOf(0);
  		for (int j = 0; j< grid[i].length; j++){
	 	    small = small.multiply(BigInteger.valueOf(2)).add(BigInteger.valueOf(grid[i][j]?1:0));
		  }
  		big = big.multiply(pow);
  		big = big.add(small);
		}
		return big;
	}

	/**<p>
	 * entry point for calculating
	 * next step of bulb network
	 * either in net or rnd mode</p>
	 */
 	public void next(){
		// In random mode every step is a fresh random grid and the step count restarts.
		if (is_net) next_net();
		else init_grid();
	}

 	private void getCycleTime(boolean [][] grid){
 	  int i;
 	  BigInteger flatGrid;
 	  if (!is_net) return;
 	  if (cycleTime >-1) return;
 	  // Nothing is compared once a cycle is found or before the second step.
 	  if (nIter < 2) return;

 	  flatGrid = flatten(grid);

 	  i = cycleTimeList.lastIndexOf(flatGrid);
 	  if (i != -1) {
 	  	// The cycle length is the distance back to the latest equal state: history [A,B,C] with
 	  	// current state B at index 1 gives 3-1 = 2.
 	  	cycleTime = Math.max(0, cycleTimeList.size() - i );
 	  	ctLabel.setText(String.valueOf(cycleTime)
 	  			.concat(" after ")
 	  			.concat(String.valueOf(nIter))
 	  			.concat(" iterations")
 	  	);
 	  	button_cycle.setLabel("Show cycle");
 	  } else {
 	  	ctLabel.setText("??? after "
 	  			.concat(String.valueOf(nIter))
 	  			.concat(" iterations")
 	  	);
 	  }
 	  // Added after the search, so the current state is only compared with earlier ones.
 	  cycleTimeList.add(flatGrid);
 	}

 	/**<p>
 	 * calculates next state of every bulb
 	 * </p>
 	 */
 	private void next_net(){
		// Shift first: grid keeps the state just shown and new_grid receives the next one, and
		// paint compares the two to colour changes.
		grid = new_grid;
		nIter++;
		getCycleTime(grid);
		new_grid = new boolean[gridSize][gridSize];
		for (int i = 0; i< grid.length; i++){
			for (int j = 0; j< grid[i].length; j++){
				new_grid[i][j] = next_bulb( i,  j);
			}
		}
 	}

	/**<p>
	 * return new state of given bulb
	 * it is based on previous states of
	 * connnected bulbs</p>
	 * @param i x-coordinate
	 * @param j y-coordinate
	 * @return new bulb state
	 */
	private boolean next_bulb(int i, int j){
		int func_index = 0;

		for(int k=0; k<kauf; k++){
			boolean input_bulb_state =
      grid[xconnection[i][j][k]]
      [yconnection[i][j][k]];

			// The first input is the high bit of the index; an on input adds 0 and an off input
			// adds 1. With K=2 and inputs (on, off) the index is 0*2+1 = 1, and it always stays
			// within 0..2^K-1.
			func_index = 2*func_index + ((input_bulb_state)?0:1);
		}
		return bfunction[i][j][func_index];
	}

	/**<p>
	 * Reset the bulb grid into a random state.<br>
	 * This one can be called the network remains,
	 * but the state of the bulbs changes.</p>
	 */
	private void init_grid(){
		Random rnd = new Random();
		grid = new_grid;
		new_grid = new boolean[gridSize][gridSize];

		for (int i = 0; i< gridSize; i++){
			for (int j = 0; j< gridSize; j++){
				new_grid[i][j] = rnd.nextBoolean();
			}
		}
		nIter = 0;

		// On the first call there is no previous state, so both fields share the new array.
		if (grid == null) grid=new_grid;
	}
	/**<p>
	 * Reset random connections of our NK network.<br>
	 * Another words, K connections of every bulb
	 * (information inpus) will have random<br>
	 * coordinates.</p>
	 */
	private void set_connections(){
		Random rnd = new Random();
		xconnection = new int[gridSize][gridSize][kauf];
		yconnection = new int[gridSize][gridSize][kauf];

		for (int i = 0; i< grid.length; i++){
			for (int j = 0; j< grid[i].length; j++){
				for(int k=0; k<kauf; k++){
					xconnection[i][j][k] = rnd.nextInt(gridSize);
					yconnection[i][j][k] = rnd.nextInt(gridSize);
				}
			}
		}
	}
	/**<p>
	 * Set of possible functions are randomly
	 * assigned to every bulb.</p>
	 */
	private void set_functions(){
		Random rnd = new Random();
		// K=2 gives 16 entries per bulb and K=3 gives 256.
		int nfunc = ((int)Math.pow(2,Math.pow(2,kauf)));
		bfunction = new boolean[gridSize][gridSize][(nfunc)];

		for (int i = 0; i< grid.length; i++){
			for (int j = 0; j< grid[i].length; j++){
				for(int k=0; k<nfunc; k++){
					bfunction[i][j][k] = rnd.nextBoolean();
				}
			}
		}
	}

	void paint(Graphics g, int canvasSize){
		// A 200-pixel canvas with a 15-wide grid gives 13-pixel sockets and 6-pixel bulbs.
		int socketSize = canvasSize/gridSize;
		int bulbSize = socketSize/2;

		g.setColor(Color.black);
		g.fillRect(0,0,canvasSize,canvasSize);
		for (int i = 0; i< grid.length; i++){
			for (int j = 0; j< grid[i].length; j++){
				// White stays on, yellow just turned on, red just turned off, black stays off.
				if (new_grid[i][j]){
					if (grid[i][j]){
						g.setColor(color_on);
					} else {
						g.setColor(color_newon);
					}
				} else {
					if (grid[i][j]){
						g.setColor(color_newoff);
					} else {
						g.setColor(color_off);
					}
				}
				g.fillRect(
					i*socketSize+bulbSize-2,
					j*socketSize+bulbSize-2,
					bulbSize,
					bulbSize
				);
			}
		}
	}
}
