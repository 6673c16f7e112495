package com.tordafen.pkcs11.ui;

import com.tordafen.commons.utils.ArrayUtils;
import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.commons.utils.CastUtils;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Used to display the cell of the treetable.
 */
public class TokenTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private static ResourceBundle bundle = BundleHelper.getBundle(TokenTableCellRenderer.class);
	private String validityFormat = bundle.getString("validity.format");
	private String signingTooltipText = bundle.getString("signing.tooltip.text");
	private String authenticationTooltipText = bundle.getString("authentication.tooltip.text");
	private String encryptionTooltipText = bundle.getString("encryption.tooltip.text");
	
	public TokenTableCellRenderer() {
    }

    @Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The superclass call sets text, colours, border and font for the plain cell; column 0 and
        // the null-value cases return this configured label as is.
        setForeground(null);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        // The renderer is one shared label reused for every cell, so any icon left from a previous
        // cell must be cleared here.
        setIcon(null);

        // Key usage
        if (column == 1) {
        	return createCertificateKeyUsageComponent(table, value, isSelected);
        } else if (column == 2) {
        	return createCertificateNotAfterComponent(value);
        } else {
        	return this;
        }
    }

    private Component createCertificateKeyUsageComponent(JTable table, Object value, boolean isSelected) {
    	
    	JPanel panel = new JPanel();
    	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    	
    	// X509Certificate.getKeyUsage returns null when the certificate has no key usage
    	// extension; the plain label is then shown.
    	boolean[] keyUsage = CastUtils.dynamicCast(value, boolean[].class);
    	if (keyUsage == null) {
    		return this;
    	}
    	
    	Collection<String> keyUsageTexts = new ArrayList<String>();
    	
    	// key usage must be displayed in following orders: Signature, Authentication, Encryption
    	// (indices into the key usage array of the certificate)
    	appendKeyUsageText(keyUsageTexts, panel, keyUsage, TokenIcons.signUsage, signingTooltipText, 1);
    	// Authentication is placed second on screen although it reads index 0, because the panel
    	// keeps insertion order.
    	appendKeyUsageText(keyUsageTexts, panel, keyUsage, TokenIcons.authUsage, authenticationTooltipText, 0);
    	// Encryption is shown if any of indices 2, 3 or 4 (keyEncipherment, dataEncipherment,
    	// keyAgreement) is set; all three share one icon and one tooltip entry.
    	appendKeyUsageText(keyUsageTexts, panel, keyUsage, TokenIcons.encUsage, encryptionTooltipText, 2, 3, 4);
    	
    	// Clears the text set by the superclass, since the returned panel replaces the label for
    	// this cell.
    	setText("");
    	// A fresh panel does not follow the table's selection colours, so they are copied here to
    	// keep the row highlight.
    	panel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    	panel.setToolTipText(ArrayUtils.implode(keyUsageTexts, ", "));
    	
    	return panel;
    }
    
    /**
     * Adds one icon and one tooltip text when at least one of the given indices is true. Every
     * index must lie within keyUsage or an ArrayIndexOutOfBoundsException is thrown; index 4 needs
     * an array of at least 5 entries.
     */
    private void appendKeyUsageText(Collection<String> keyUsageTexts, JPanel panel, boolean[] keyUsage, Icon imageIcon, String text, int ... keyUsageIndices) {
    	boolean keyUsageCombination = false;
    	for (int i = 0 ; i < keyUsageIndices.length; i++) {
    		keyUsageCombination |= keyUsage[keyUsageIndices[i]];
    	}
    	if (keyUsageCombination) {
    		panel.add(createKeyUsageLabel(imageIcon));
    		keyUsageTexts.add(text);
    	}
    }
    
    private Component createCertificateNotAfterComponent(Object value) {
    	Date notAfter = CastUtils.dynamicCast(value, Date.class);
    	if (notAfter == null) {
    		return this;
    	}
    	
    	// A new formatter is built for each cell because SimpleDateFormat is not thread safe and
    	// holds parsing state.
    	Format formatter = new SimpleDateFormat(validityFormat);
    	setText(formatter.format(notAfter));
    	setBorder(createBorder());
    	
    	// Expired certificates are shown in red
    	Date currentDate = new Date();
    	// The foreground is reset before each cell is configured, so red does not carry over to
    	// later cells of the shared label.
    	if (currentDate.after(notAfter)) {
    		setForeground(Color.RED);
    	}
    	
    	return this;
    }
    
    private JLabel createKeyUsageLabel(Icon imageIcon) {
    	JLabel label = new JLabel(imageIcon);
    	label.setBorder(createBorder());
    	return label;
	}
    
    private Border createBorder() {
    	// A 5 pixel left gap separates consecutive icons and the date from the cell edge.
    	return BorderFactory.createEmptyBorder(0, 5, 0, 0);
    }
}
