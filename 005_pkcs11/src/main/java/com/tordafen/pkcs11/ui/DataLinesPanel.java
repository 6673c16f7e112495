/*
 * Lays out a DataLines list as label/value rows grouped into titled sub-panels that are stacked
 * vertically. Each header line opens a new bordered group, and the lines after it fill two-column
 * rows inside that group.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.pkcs11.i18n.DataLine;
import com.tordafen.pkcs11.i18n.DataLines;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Display dataLines into a panel.
 */
public class DataLinesPanel extends JPanel {

    /** For serializable objects. */
    private static final long serialVersionUID = 1L;

    /**
     * The layout is built once from the given lines; later changes to the list are not reflected.
     */
    public DataLinesPanel(DataLines infoStrings) {
        initComponents(infoStrings);
    }

    private void initComponents(DataLines infoStrings) {
        this.setLayout(new GridBagLayout());

        // Places each group panel on its own row of the outer grid, stretched horizontally.
        GridBagConstraints constraintsPanel = new GridBagConstraints();
        constraintsPanel.insets = new Insets(3, 5, 3, 5);
        constraintsPanel.anchor = GridBagConstraints.NORTHWEST;
        constraintsPanel.fill = GridBagConstraints.HORIZONTAL;
        constraintsPanel.weightx = 1;
        constraintsPanel.gridx = 0;
        constraintsPanel.gridy = 0;

        // Reused for every row: gridx switches between 0 for the label and 1 for the value, and
        // gridy advances by one per line.
        GridBagConstraints constraintsText = new GridBagConstraints();
        constraintsText.insets = new Insets(5, 5, 5, 5);
        constraintsText.anchor = GridBagConstraints.NORTHWEST;
        constraintsText.fill = GridBagConstraints.HORIZONTAL;
        constraintsText.weightx = 1;
        constraintsText.gridx = 0;
        constraintsText.gridy = 0;

        JPanel currentPanel = null;
        for (int i = 0; i < infoStrings.size(); i++) {
            DataLine dataLine = infoStrings.get(i);

            if (dataLine.isHeader()) {
                currentPanel = new JPanel(new GridBagLayout());
                currentPanel.setBorder(BorderFactory.createTitledBorder(dataLine.getLabel()));

                add(currentPanel, constraintsPanel);
                constraintsPanel.gridy++;

                // Resetting the cell makes the new group's first row start at its own top-left
                // corner rather than continuing the previous group's numbering.
                constraintsText.gridx = 0;
                constraintsText.gridy = 0;
            } else {
                if (currentPanel == null) {
                    currentPanel = new JPanel(new GridBagLayout());
                }

                // For a header H followed by lines a and b, the label of a goes to (0,0) and its
                // value to (1,0), then b goes to (0,1) and (1,1) inside H's panel.
                currentPanel.add(new JLabel(dataLine.getLabel()), constraintsText);
                constraintsText.gridx++;
                currentPanel.add(new JLabel(dataLine.getValue()), constraintsText);
                constraintsText.gridx--;
                constraintsText.gridy++;
            }
        }
    }
}
