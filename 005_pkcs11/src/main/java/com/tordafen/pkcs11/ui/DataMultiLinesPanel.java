/*
 * Lays out a DataLines list as titled, vertically stacked groups of label/value rows. A header
 * line opens a new bordered group, and each later line adds a row whose value is shown in a
 * multi-line label, so long values can span several lines.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.pkcs11.i18n.DataLine;
import com.tordafen.pkcs11.i18n.DataLines;
import com.tordafen.uiutils.swing.JMultilineLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Display dataLines into a panel.
 */
public class DataMultiLinesPanel extends JPanel {

    /** For serializable objects. */
    private static final long serialVersionUID = 1L;

    public DataMultiLinesPanel(DataLines infoStrings) {
        initComponents(infoStrings);
    }

    private void initComponents(DataLines infoStrings) {
        this.setLayout(new GridBagLayout());

        // Places each group panel on the next row of the outer grid, filling the width.
        GridBagConstraints constraintsPanel = new GridBagConstraints();
        constraintsPanel.insets = new Insets(3, 5, 3, 5);
        constraintsPanel.anchor = GridBagConstraints.NORTHWEST;
        constraintsPanel.fill = GridBagConstraints.HORIZONTAL;
        constraintsPanel.weightx = 1;
        constraintsPanel.gridx = 0;
        constraintsPanel.gridy = 0;

        // Shared by every row: gridx alternates between 0 for the label and 1 for the value, and
        // gridy moves down one per line.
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

                // Restarts cell numbering so that the rows of this group begin at its top-left
                // corner.
                constraintsText.gridx = 0;
                constraintsText.gridy = 0;
            } else {
                if (currentPanel == null) {
                    currentPanel = new JPanel(new GridBagLayout());
                }

                // The label stays a plain single-line component; only the value uses the
                // multi-line label.
                currentPanel.add(new JLabel(dataLine.getLabel()), constraintsText);
                constraintsText.gridx++;
                JMultilineLabel valueArea = new JMultilineLabel(dataLine.getValue());
                currentPanel.add(valueArea, constraintsText);
                constraintsText.gridx--;
                // After a line at row 2, for example, the column returns to 0 and the row becomes
                // 3, ready for the next label.
                constraintsText.gridy++;
            }
        }
    }
}
