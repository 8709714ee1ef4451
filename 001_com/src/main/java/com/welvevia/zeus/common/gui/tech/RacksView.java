/*
 * Builds a tree of the audio system's racks and cards, rooted at the digital IO rack, and shows
 * the ports of the selected card in an Inputs tab and an Outputs tab. createIOTree builds the tree
 * once with parseRack, which recurses through bulk cards into further racks and calls parseWABCard
 * for each half of a wide area bulk card. The tree's selection listener passes the chosen node's
 * object to selectNode, which refills and enables the port tables. RackTreeCellRenderer builds
 * each node's label and icon from the node's object, and GBIT labels read their slot sizes from
 * the config ini into two fields that the whole view shares.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.cards.AESCard;
import com.welvevia.system.audio.common.cards.AbstractAESCard;
import com.welvevia.system.audio.common.cards.AbstractCard;
import com.welvevia.system.audio.common.cards.AnalogueBulkCard;
import com.welvevia.system.audio.common.cards.BulkCard;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.cards.DACCard;
import com.welvevia.system.audio.common.cards.DSPCard;
import com.welvevia.system.audio.common.cards.GBITBulkCard;
import com.welvevia.system.audio.common.cards.InputCard;
import com.welvevia.system.audio.common.cards.Line16InputCard;
import com.welvevia.system.audio.common.cards.Line16OutputCard;
import com.welvevia.system.audio.common.cards.MicLine16InputCard;
import com.welvevia.system.audio.common.cards.MicLineInterface;
import com.welvevia.system.audio.common.cards.OutputCard;
import com.welvevia.system.audio.common.cards.RackProcessorCard;
import com.welvevia.system.audio.common.cards.RedundantCard;
import com.welvevia.system.audio.common.cards.WABBulkCard;
import com.welvevia.system.audio.common.cards.WabMadiCard;
import com.welvevia.system.audio.common.racks.AnalogueRack;
import com.welvevia.system.audio.common.racks.BulkRack;
import com.welvevia.system.audio.common.racks.DSPRack;
import com.welvevia.system.audio.common.racks.DigitalIORack;
import com.welvevia.system.audio.common.racks.GBITRack;
import com.welvevia.system.audio.common.racks.Rack;
import com.welvevia.system.ini.ConfigIni;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.zeus.common.gui.SimpleASETableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * View the Racks,and their Cards, inputs and outputs.
 */
public class RacksView extends JPanel {
	/**
	 * Gives the tab titles, most rack and card label text and some icon names; the tab indices are
	 * looked up by these titles, so they follow the bundle's text.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.tech.Res");

	public static final String CARDNAME = "racksCard";
	private JSplitPane jSplitPane = new JSplitPane();
	private WelveviaScrollPane rackTreeScrollPane = new WelveviaScrollPane();
	private JTree rackTree = new JTree();
	private JTabbedPane portTableTabPane = new JTabbedPane();
	private WelveviaScrollPane portTableScroll = new WelveviaScrollPane();
	private JWelveviaTable inputPortsTable = new JWelveviaTable();
	private WelveviaScrollPane JScrollPane3 = new WelveviaScrollPane();
	private JWelveviaTable outputPortsTable = new JWelveviaTable();
	/**
	 * Written only by readGbitSizes and read when GBIT card labels are built, so every GBIT label
	 * in the tree draws on the same pair.
	 */
	private int numGbitInput = 128;
	private int numGbitOutput = 128;

	/**
	 * Tree structure listens for user selection.
	 */
	private TreeSelectionListener rackSelector = new TreeSelectionListener() {
		// Runs on each selection change; with single selection the last selected component is the
		// one chosen node, and a cleared selection gives null, which leaves the tables as they
		// were.
		public void valueChanged(TreeSelectionEvent e) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)rackTree.getLastSelectedPathComponent();
			if (node != null) {
				selectNode(node.getUserObject());
			}
		}
	};
	/**
	 * These defaults match the order in which jbInit adds the tabs; createIOTree replaces them
	 * with lookups by title.
	 */
	private int inputTabIndex = 0;
	private int outputTabIndex = 1;
	private JButton jButton1 = new JButton();

	public RacksView() {
		jbInit();
	}

	/**
	 * Init.
	 */
	private void jbInit() {
		this.setLayout(new BorderLayout(0, 0));
		this.setSize(797, 449);
		jButton1.setText("jButton1");
		// Under the split pane's default horizontal split, the "top" constraint places the tree on
		// the left and "bottom" places the tabbed tables on the right.
		this.add("Center", jSplitPane);
		jSplitPane.add(rackTreeScrollPane, "top");
		rackTreeScrollPane.setBounds(1, 1, 81, 447);
		rackTreeScrollPane.getViewport().add(rackTree);
		rackTree.setBounds(0, 0, 78, 429);
		jSplitPane.add(portTableTabPane, "bottom");
		portTableTabPane.setBounds(92, 1, 704, 447);
		// A String constraint becomes the tab's first title, which setTitleAt replaces below.
		portTableTabPane.add(portTableScroll, "portTableScroll");
		portTableScroll.setBounds(2, 24, 699, 420);
		inputPortsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		portTableScroll.getViewport().add(inputPortsTable);
		inputPortsTable.setFont(new Font("MonoSpaced", 0, 12));
		inputPortsTable.setBounds(0, 0, 696, 0);
		portTableTabPane.add(JScrollPane3, "JScrollPane3");
		JScrollPane3.setBounds(2, 24, 699, 420);
		outputPortsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		JScrollPane3.getViewport().add(outputPortsTable);
		outputPortsTable.setFont(new Font("MonoSpaced", 0, 12));
		outputPortsTable.setBounds(0, 0, 696, 0);
		// Titles are set at positions 0 and 1, which relies on the input tab being added before
		// the output tab.
		portTableTabPane.setTitleAt(0, res.getString("Inputs"));
		portTableTabPane.setTitleAt(1, res.getString("Outputs"));
		// Must come after the titles are set, because createIOTree finds the tab indices by these
		// titles.
		createIOTree();
	}

	private void createIOTree() {
		// indexOfTab returns the first tab with a matching title, so the two indices differ only
		// if the bundle gives the two tabs different titles.
		inputTabIndex = portTableTabPane.indexOfTab(res.getString("Inputs"));
		outputTabIndex = portTableTabPane.indexOfTab(res.getString("Outputs"));

		rackTree.setCellRenderer(new RackTreeCellRenderer());
		rackTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		rackTree.addTreeSelectionListener(rackSelector);

		rackTreeScrollPane.setPreferredSize(new Dimension(300, 100));

		portTableTabPane.setIconAt(inputTabIndex, ImageMgr.getImageIcon("InputCard"));
		portTableTabPane.setIconAt(outputTabIndex, ImageMgr.getImageIcon("OutputCard"));
		portTableTabPane.setDisabledIconAt(inputTabIndex, ImageMgr.getImageIcon("DisabledInputCard"));
		portTableTabPane.setDisabledIconAt(outputTabIndex, ImageMgr.getImageIcon("DisabledOutputCard"));

		// Both tabs stay disabled until a card with ports is selected.
		portTableTabPane.setEnabledAt(inputTabIndex, false);
		portTableTabPane.setEnabledAt(outputTabIndex, false);

		// The tree model is built only here, once, with the digital IO rack as its root.
		AudioSystem as = AudioSystem.getAudioSystem();
		DigitalIORack digIO = as.getDigitalIORack();

		TreeModel tm = new DefaultTreeModel(parseRack(digIO));
		rackTree.setModel(tm);
	}

	/**
	 * Return root of tree from a Rack, building tree down via input cards and recursively into BulkCard Racks. If cards are
	 * not complete, then specify a null node, so the tree will maintain consistency regarding the slots of cards.
	 * 
	 * @param rack
	 *            Rack of card.
	 * @return Root node of rack.
	 */
	private MutableTreeNode parseRack(Rack rack) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rack);
		Card[] cards = rack.getCards();
		for (int i = 0; i < cards.length; i++) {
			Card card = cards[i];
			if (card == null) {
				// An empty slot still gets a child whose user object is null, so child index i
				// always matches card slot i; the renderer draws it as "<>".
				root.add(new DefaultMutableTreeNode());
			}
			else {
				DefaultMutableTreeNode cardNode = new DefaultMutableTreeNode(card);
				// An analogue bulk card leads to the rack of its peer card, which is nested under
				// the card node only when that rack is an AnalogueRack.
				if (card instanceof AnalogueBulkCard) {
					AnalogueBulkCard abc = (AnalogueBulkCard) card;
					BulkCard peerCard = abc.getPeerCard();
					Rack aRack = ((AbstractCard) peerCard).getRack();
					if (aRack instanceof AnalogueRack) {
						MutableTreeNode rackNode = parseRack(aRack);
						cardNode.add(rackNode);
					}
				}
				else {
					// A GBIT bulk card recurses into the rack that the card itself reports, when
					// that rack is a GBITRack.
					if (card instanceof GBITBulkCard) {
						GBITBulkCard gbc = (GBITBulkCard) card;
						Rack gRack = ((AbstractCard) gbc).getRack();
						if (gRack instanceof GBITRack) {
							MutableTreeNode rackNode = parseRack(gRack);
							cardNode.add(rackNode);
						}
					}
					else {
						// A wide area bulk card gets two children, one per slot half, each built
						// by parseWABCard.
						if (card instanceof WABBulkCard) {
							WABBulkCard wbc = (WABBulkCard) card;
							MutableTreeNode rackNodeA = parseWABCard(wbc, "A");
							cardNode.add(rackNodeA);
							MutableTreeNode rackNodeB = parseWABCard(wbc, "B");
							cardNode.add(rackNodeB);
						}
					}
				}
				// Cards of any other type are added as leaf nodes.
				root.add(cardNode);
			}
		}
		return root;
	}

	/**
	 * Depending on user selection, select the required port table if input or output is supported by the card. The port
	 * tables are enabled if supported.
	 * 
	 * @param node
	 *            Rack or Card. Cards will have ports and ports tables are populated accordingly.
	 */
	private void selectNode(Object node) {
		// Both tabs are disabled and both tables emptied first, so selecting a rack, an empty slot
		// or a card without ports leaves nothing over from the previous card.
		portTableTabPane.setEnabledAt(inputTabIndex, false);
		portTableTabPane.setEnabledAt(outputTabIndex, false);
		inputPortsTable.setModel(new DefaultTableModel());
		outputPortsTable.setModel(new DefaultTableModel());
		// A card may implement both interfaces; then both tabs are enabled and neither is selected
		// here, so the tab that was showing stays in front.
		if (node instanceof InputCard) {
			InputCard card = (InputCard) node;
			Port[] ports = card.getInputPorts();
			inputPortsTable.setModel(new SimpleASETableModel(ports));
			inputPortsTable.setVisible(true);
			portTableTabPane.setEnabledAt(inputTabIndex, true);
			if (!(node instanceof OutputCard)) {
				// Only show input if not an output card. Possible
				// to have both!
				portTableTabPane.setSelectedIndex(inputTabIndex);
			}
		}
		if (node instanceof OutputCard) {
			OutputCard card = (OutputCard) node;
			Port[] ports = card.getOutputPorts();
			outputPortsTable.setModel(new SimpleASETableModel(ports));
			outputPortsTable.setVisible(true);
			portTableTabPane.setEnabledAt(outputTabIndex, true);
			if (!(node instanceof InputCard)) {
				// Only show output if not an input card. Possible
				// to have both!
				portTableTabPane.setSelectedIndex(outputTabIndex);
			}
		}
	}

	/**
	 * CellRenderer specifies the text and icons, optimal for fitting into a JTree.
	 */
	private class RackTreeCellRenderer extends DefaultTreeCellRenderer {
		public RackTreeCellRenderer() {

		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			// The default renderer supplies selection colours and a default text and icon; the
			// code below replaces both for null, Rack, String and Card objects and keeps the
			// defaults for any other object.
			JLabel comp = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object obj = node.getUserObject();
			// A null user object marks an empty slot placeholder created by parseRack.
			if (obj == null) {
				comp.setIcon(ImageMgr.getImageIcon("EmptyCard"));
				comp.setText("<>");
			}
			else {
				if (obj instanceof Rack) {
					Rack rack = (Rack) obj;
					comp.setIcon(ImageMgr.getImageIcon(res.getString("Rack")));
					StringBuffer rackTextBuffer = new StringBuffer();
					rackTextBuffer.append(res.getString("Rack1"));
					// Rack numbers are zero-based, so rack number 0 is labelled 1.
					rackTextBuffer.append(rack.getRackNumber() + 1);
					rackTextBuffer.append(": [");
					// The first matching rack type decides the label, so the order of these checks
					// matters for a rack that matches more than one.
					if (obj instanceof AnalogueRack) {
						rackTextBuffer.append(res.getString("Analogue_"));
					}
					else {
						if (obj instanceof DigitalIORack) {
							rackTextBuffer.append(res.getString("Digital_"));
						}
						else {
							if (obj instanceof DSPRack) {
								rackTextBuffer.append(res.getString("DSP_"));
							}
							else {
								if (obj instanceof GBITRack) {
									rackTextBuffer.append(res.getString("GBIT_"));
								}
								else {
									if (obj instanceof BulkRack) {
										// A BulkRack node is labelled from its first child, so
										// this throws if the rack was added to the tree with no
										// children; the GBIT branch also reads the slot sizes
										// that GBIT card labels fall back to.
										DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(0);
										Object childObj = child.getUserObject();
										if (childObj instanceof WabMadiCard) {
											rackTextBuffer.append(res.getString("Madi"));
										}
										else {
											if (childObj instanceof RedundantCard) {
												rackTextBuffer.append(res.getString("REDUNDANT"));
											}
											else {
												if (childObj instanceof GBITBulkCard) {
													rackTextBuffer.append(res.getString("GBIT"));
													// Read the GBIT input and output sizes for this slot from the config ini
													readGbitSizes((BulkRack) obj, (GBITBulkCard) childObj);

												}
											}
										}
										rackTextBuffer.append("]");
									}
								}

							}
						}
					}
					// A BulkRack label closes its own bracket above and has no card count; every
					// other rack label ends with its card count.
					if (!(obj instanceof BulkRack)) {
						rackTextBuffer.append(rack.getCardCount());
						rackTextBuffer.append(res.getString("cards_"));
					}
					comp.setText(rackTextBuffer.toString());
				}
				else {
					// String user objects are the half roots made by parseWABCard, such as "3 A".
					if (obj instanceof String) {
						comp.setIcon(ImageMgr.getImageIcon("scsi"));
						comp.setText(obj.toString());
					}
					else {
						if (obj instanceof Card) {
							Card card = (Card) obj;
							StringBuffer cardTextBuffer = new StringBuffer();

							// MADI cards get a port prefix before their number.
							if (obj instanceof WabMadiCard) {
								cardTextBuffer.append(res.getString("Port"));
							}
							// Redundant and GBIT cards are labelled without a card number; for any
							// other card the zero-based number plus one is shown.
							if (!(obj instanceof RedundantCard || obj instanceof GBITBulkCard)) {
								cardTextBuffer.append(card.getCardNumber() + 1);
							}
							cardTextBuffer.append(": [");
							// As with racks, the first matching type decides the label and icon;
							// for example AESCard is tested before AbstractAESCard.
							if (obj instanceof AESCard) {
								cardTextBuffer.append(res.getString("AES_I_O"));
								comp.setIcon(ImageMgr.getImageIcon("AESCard"));
							}
							else {
								if (obj instanceof MicLine16InputCard) {
									cardTextBuffer.append(res.getString("Mic_Line_Input"));
									comp.setIcon(ImageMgr.getImageIcon("MicCard"));
								}
								else {
									if (obj instanceof Line16InputCard) {
										cardTextBuffer.append(res.getString("Line_Input"));
										comp.setIcon(ImageMgr.getImageIcon(res.getString("LineInputCard")));
									}
									else {
										if (obj instanceof Line16OutputCard) {
											cardTextBuffer.append("Line Output");
											comp.setIcon(ImageMgr.getImageIcon("LineOutputCard"));
										}
										else {
											if (obj instanceof BulkCard) {
												if (obj instanceof WABBulkCard) {
													cardTextBuffer.append(res.getString("Wide_Area_Bulk"));
												}
												else {
													if (obj instanceof GBITBulkCard) {
														cardTextBuffer.append(res.getString("GBIT_"));
														// Sizes are read again only when the parent node
														// holds a BulkRack; under any other parent the label
														// keeps the pair left by the previous read.
														Object parentObj = null;
														if (node.getParent() instanceof DefaultMutableTreeNode) {
															parentObj = ((DefaultMutableTreeNode) node.getParent()).getUserObject();
														}
														if (parentObj instanceof BulkRack) {
															readGbitSizes((BulkRack) parentObj, (GBITBulkCard) obj);
														}
														// Example: with 64 read for input and 32 for output,
														// the label holds 64 and 32 placed before the
														// bundle's in and out texts.
														cardTextBuffer.append(numGbitInput);
														cardTextBuffer.append(res.getString("_IN_"));
														cardTextBuffer.append(numGbitOutput);
														cardTextBuffer.append(res.getString("_OUT_"));
														comp.setIcon(ImageMgr.getImageIcon("rj11"));
													}
													else {
														cardTextBuffer.append(res.getString("Bulk"));
													}
												}
												if (!(obj instanceof GBITBulkCard))// GBIT cards keep their own icon
													comp.setIcon(ImageMgr.getImageIcon("BulkCard"));
											}
											else {
												if (obj instanceof DSPCard) {
													cardTextBuffer.append(res.getString("DSP"));
													comp.setIcon(ImageMgr.getImageIcon("DSPCard"));
												}
												else {
													if (obj instanceof RackProcessorCard) {
														cardTextBuffer.append(res.getString("Rack_Processor"));
														comp.setIcon(ImageMgr.getImageIcon("ProcCard"));
													}
													else {
														if (obj instanceof WabMadiCard) {
															cardTextBuffer.append(res.getString("Madi"));
															comp.setIcon(ImageMgr.getImageIcon("bnc"));
														}
														else {
															if (obj instanceof AbstractAESCard) {
																cardTextBuffer.append(res.getString("AES_I_O"));
																comp.setIcon(ImageMgr.getImageIcon("AESCard"));
															}
															else {
																if (obj instanceof DACCard) {
																	cardTextBuffer.append("Line Output");
																	comp.setIcon(ImageMgr.getImageIcon("LineOutputCard"));
																}
																else {
																	if (obj instanceof MicLineInterface) {
																		cardTextBuffer.append(res.getString("Line_Input"));
																		comp.setIcon(ImageMgr.getImageIcon(res.getString("LineInputCard")));
																	}
																	else {
																		if (obj instanceof RedundantCard) {
																			// Named after the bulk card of the master card's
																			// rack: if that bulk card has number 1 and the
																			// master card sits in half B, the text ends "2 B".
																			RedundantCard theCard = (RedundantCard) obj;
																			cardTextBuffer
																					.append(res.getString("REDUNDANT_for")
																							+ (((BulkRack) theCard.getMasterCard()
																									.getRack()).getBulkCard()
																									.getCardNumber() + 1)
																							+ " " + ((AbstractCard) theCard.getMasterCard())
																								.getCardSlotHalf());
																			comp.setIcon(ImageMgr.getImageIcon("RedundantCard"));
																		}
																		else {
																			cardTextBuffer.append(res.getString("_unknown_"));
																			comp.setIcon(ImageMgr.getImageIcon("Card"));
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
							cardTextBuffer.append("]");
							comp.setText(cardTextBuffer.toString());
						}
					}
				}
			}
			return comp;
		}

		/**
		 * Reads the GBIT input and output sizes of a card's slot from the config ini.
		 */
		private void readGbitSizes(BulkRack rack, GBITBulkCard card) {
			try {
				IniFile configIni = ConfigIni.instance().getIniFile();
				// Bulk card number 2 in half A gives "SLOT 3 A", so the keys read are "SLOT 3 A
				// INPUT SIZE" and "SLOT 3 A OUTPUT SIZE" in section "ZETA MAIN RACK".
				String cardSlot = "SLOT "
						+ (rack.getBulkCard().getCardNumber() + 1) + " "
						+ card.getCardSlotHalf();
				// These fields are shared by every cell the renderer
				// paints; a label whose lookup fails shows the sizes
				// read last, starting from 128 in and 128 out.
				numGbitInput = configIni.getIntValue("ZETA MAIN RACK", cardSlot + " INPUT"
						+ " SIZE");
				numGbitOutput = configIni.getIntValue("ZETA MAIN RACK", cardSlot + " OUTPUT"
						+ " SIZE");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Build a sub tree of a Wide Area Bulk card's racks, keeping only the cards in the slot half given by the "half"
	 * param.
	 * 
	 * @param wabCard
	 *            Wide Area Bulk Card.
	 * @param half
	 *            "A" or "B".
	 * @return Sub tree of Card and its racks.
	 */
	private MutableTreeNode parseWABCard(WABBulkCard wabCard, String half) {
		// The root's user object is a String made of the one-based card number and the half, so
		// card number 2 with half "A" gives "3 A".
		DefaultMutableTreeNode root = new DefaultMutableTreeNode((wabCard.getCardNumber() + 1) + " " + half);

		DefaultMutableTreeNode bulkRackNode = null;
		Object[] racks = wabCard.getRacks();
		for (int rackIndex = 0; rackIndex < racks.length; rackIndex++) {
			Rack bRack = (Rack) racks[rackIndex];
			// A new node for each rack, which is attached only if it receives at least one card.
			bulkRackNode = new DefaultMutableTreeNode(bRack);
			Card[] cards = bRack.getCards();
			for (int i = 0; i < cards.length; i++) {
				Card card = cards[i];
				if (card != null) {
					// Only cards whose slot half equals the requested half are kept, and empty
					// slots are skipped, unlike in parseRack, so child positions here do not
					// follow slot numbers.
					if (((AbstractCard) card).getCardSlotHalf().equals(half)) {
						DefaultMutableTreeNode cardNode = new DefaultMutableTreeNode(card);
						bulkRackNode.add(cardNode);
					}
				}
			}
			// Leaving out empty racks means every BulkRack node built here has a first child,
			// which the renderer reads to label a BulkRack.
			if (bulkRackNode.getChildCount() != 0) {
				root.add(bulkRackNode);
			}
		}
		return root;
	}
}
