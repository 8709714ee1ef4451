package com.welvevia.gui.table;

import com.welvevia.gui.button.PushButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * To enable buttons in table cells.
 * Edit mode is used.
 */
public class TableCellButton {
    /**
     * The table whose column gets the button renderer and editor.
     */
    private JTable table;

    private PushButton cellButton;

    private String buttonText;
    private Color deSelectedColour;
    private Color selectedColour;
    private int buttonColumn;
    private TableColumn tableCol;
    private SelectionAction selectionAction;
    /**
     * Constructor
     * @param table table instance with buttons
     * @param buttonColumn column number required to house button
     * @param buttonText name for button
     * @param selectedColour colout when selected
     * @param deSelectedColour colour when deselected
     */
    public TableCellButton(JTable table, int buttonColumn, String buttonText,
                           Color selectedColour, Color deSelectedColour, SelectionAction selectionAction){
        this.table = table;
        this.buttonColumn = buttonColumn;
        this.buttonText = buttonText;
        this.deSelectedColour = deSelectedColour;
        this.selectedColour = selectedColour;
        this.selectionAction = selectionAction;
        init();
    }

    /**
     * The editor must be installed as well as the renderer: a renderer only paints, so a click
     * reaches a real button only while the cell is being edited.
     */
    private void init() {
        cellButton = new PushButton();
        cellButton.setText(buttonText);
        cellButton.setSelectedColour(selectedColour);
        cellButton.setDeselectedColour(deSelectedColour);
        cellButton.setBackground(deSelectedColour);
        // add a cell editor and renderer
        // click mode (editor) required
        TableColumnModel tcm = table.getColumnModel();
        // get button column
        tableCol = tcm.getColumn(buttonColumn);
        // set renderer and editor
        tableCol.setCellRenderer(new TableButtonCellRenderer(buttonText, selectedColour, deSelectedColour));
        tableCol.setCellEditor(new TableButtonCellEditor(cellButton,selectionAction));
    }

    public void setButtonColour(Color deSelectedColour, Color selectedColour){
        // The stored colours are updated, since the renderer and editor reapply them on each paint;
        // the editor button's background is set to the selected colour.
        this.deSelectedColour = deSelectedColour;
        this.selectedColour = selectedColour;
        cellButton.setBackground(selectedColour);
        //now we need to get the cellRenderer and change the colours
        TableButtonCellRenderer buttonRenderer = (TableButtonCellRenderer)tableCol.getCellRenderer();
        buttonRenderer.setButtonColour(deSelectedColour, selectedColour);
        tableCol.setCellRenderer(buttonRenderer);
        //and set the cellEditor
        TableButtonCellEditor buttonEditor = (TableButtonCellEditor)tableCol.getCellEditor();
        buttonEditor.setButton(cellButton);
        tableCol.setCellEditor(buttonEditor);
    }

    public Color getSelectedColour(){
        return selectedColour;
    }

    public Color getDeSelectedColour(){
        return deSelectedColour;
    }


    /**
     * Renderer for button. Will behave like a standard button
     */
    private class TableButtonCellRenderer implements TableCellRenderer {
        private PushButton button;

        TableButtonCellRenderer(String buttonLabel, Color selectedColour, Color deSelectedColour) {
            button = new PushButton();
            button.setText(buttonLabel);
            button.setSelectedColour(selectedColour);
            button.setDeselectedColour(deSelectedColour);
            button.setBackground(deSelectedColour);
        }

        public void setButtonColour(Color deSelectedColour, Color selectedColour){
            button.setSelectedColour(selectedColour);
            button.setDeselectedColour(deSelectedColour);
            button.setBackground(deSelectedColour);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            // Both colours come from the outer TableCellButton fields, not from setButtonColour on
            // this renderer.
            button.setDeselectedColour( deSelectedColour );
            if (isSelected) {
                button.setSelectedColour( selectedColour );
            }
            // A single button instance is reused for every cell of the column.
            return button;
        }
    }

    /**
     * Cell editor for AbstractTable that houses a button
     */
    private class TableButtonCellEditor extends AbstractCellEditor implements TableCellEditor {
        private PushButton button;
        private final SelectionAction selectionAction;

        TableButtonCellEditor(PushButton button, SelectionAction selectionAction) {
            this.button = button;
            this.selectionAction = selectionAction;
            // The listener is attached to the constructor's button. A button passed later through
            // setButton gets no listener from here.
            this.button.addMouseListener(new MouseAdapter(){
                public void mousePressed(MouseEvent e){
                    this_mousePressed();
                }
                public void mouseReleased(MouseEvent e){
                    this_mouseReleased();
                }
            });
        }

        // set the button
        public void setButton(PushButton button){
            this.button = button;
        }

        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            button.setDeselectedColour( deSelectedColour );
            if(isSelected){
                button.setSelectedColour( selectedColour );
            }
            return button;
        }

        /**
         * The button holds no value, so editing writes null back.
         */
        public Object getCellEditorValue() {
            return null;
        }

        /**
         * A null selectionAction makes presses and releases do nothing.
         */
        public void this_mousePressed() {
            if(selectionAction != null){
                selectionAction.selectAction();
            }
        }

        public void this_mouseReleased() {
            if(selectionAction != null){
                selectionAction.deSelectAction();
            }
        }

    }
}
