/*
 * Shows a validation result file in a small window: the file's first line fills the read-only
 * Outcome field and the rest fills the scrollable Remarks area. Each panel and widget comes from a
 * getter that creates it on the first call and caches it in a field. The constructor builds the
 * whole tree through getJContentPane. load has to run after construction, since it writes straight
 * into jTextField and jTextArea. Closing the window or pressing OK ends the process.
 */
package org.y5i.acmicpc.validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ResultViewer extends JFrame {

	private JPanel jContentPane = null;
	private JPanel jPanel = null;
	private JLabel jLabel = null;
	private JTextField jTextField = null;
	private JPanel jPanel1 = null;
	private JLabel jLabel1 = null;
	private JScrollPane jScrollPane = null;
	private JTextArea jTextArea = null;
	private JPanel jPanel2 = null;
	private JButton jButton = null;
	/**
	 * This is the default constructor
	 */
	public ResultViewer() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(400, 200);
		this.setContentPane(getJContentPane());
		this.setTitle("Validation Results");
		// Closing the frame ends the JVM, matching what the OK button does.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The null check means repeated calls return the same panel instead of adding its children
		// again.
		if(jContentPane == null) {
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setVgap(3);
			jContentPane = new JPanel();
			jContentPane.setLayout(borderLayout);
			jContentPane.add(getJPanel(), BorderLayout.NORTH);
			jContentPane.add(getJPanel1(), BorderLayout.CENTER);
			jContentPane.add(getJPanel2(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if(jPanel == null) {
			jLabel = new JLabel();
			jLabel.setText("Outcome:");
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(jLabel, BorderLayout.NORTH);
			jPanel.add(getJTextField(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		if(jTextField == null) {
			jTextField = new JTextField();
			jTextField.setEditable(false);
			jTextField.setBackground(Color.white);
		}
		return jTextField;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if(jPanel1 == null) {
			jLabel1 = new JLabel();
			jLabel1.setText("Remarks:");
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(jLabel1, BorderLayout.NORTH);
			jPanel1.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if(jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTextArea());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextArea() {
		if(jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea.setEditable(false);
		}
		return jTextArea;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		if(jPanel2 == null) {
			jPanel2 = new JPanel();
			jPanel2.add(getJButton(), null);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if(jButton == null) {
			jButton = new JButton();
			jButton.setText("OK");
			jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Exits the whole JVM rather than only disposing of the frame.
					System.exit(0);
				}
			});
		}
		return jButton;
	}
	
	/**
	 * jTextField and jTextArea must already exist, so this is only valid after the constructor has
	 * run. readLine consumes the first line, so the text area receives only the lines after it.
	 * For an empty file, readLine returns null and the Outcome field is left empty.
	 */
	private void load(String path) throws IOException {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path));
			jTextField.setText(br.readLine());
			jTextArea.read(br, null);
		} finally {
			if (br != null)
				br.close();
		}
	}
	
	/**
	 * Expects exactly one argument, the path of the result file. With any other count it prints an
	 * error and returns without showing a window.
	 */
	public static void main(String[] args) {
		if (args.length != 1) {
			System.err.println("Incorrect number of arguments.");
			return;
		}
		try {
			ResultViewer rv = new ResultViewer();
			rv.load(args[0]);
			// The frame is made visible only after load succeeds, so a read failure shows no
			// window.
			rv.setVisible(true);
		} catch (IOException e) {
			String message = e.getMessage();
			// An IOException may carry no message, so a generic text is printed in that case.
			if (message == null)
				System.err.println("Unexpected I/O error.");
			else
				System.err.println(message);
		}
	}
	
}
