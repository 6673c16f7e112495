/*
 * Removes from a token tree every key entry node whose certificate the filter manager does not
 * match, leaving token nodes and any other children in place. The tree model and filter manager
 * are supplied once at construction, and refresh edits that same model while walking it: the
 * root's children are read as token nodes, and their children as candidate key entries.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.commons.cert.filter.CertificateFilterException;
import com.tordafen.commons.cert.filter.CertificateFilterManager;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.token.LPToken;

import java.security.cert.X509Certificate;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * This class is used to filter certificate trees nodes.
 */
public class CertFilterTreeRefresher {

    private static final LPLogger logger = LPLogger.getLogger(CertFilterTreeRefresher.class);

    /**
     * Shared with the caller; nodes are removed through this model so that its listeners are
     * notified of each removal.
     */
    private DefaultTreeModel model;
    private CertificateFilterManager certificateFilterManager;

    /**
     * The constructor.
     *
     * @param model
     * @param certificateFilterManager
     */
    public CertFilterTreeRefresher(DefaultTreeModel model, CertificateFilterManager certificateFilterManager) {
        this.model = model;
        this.certificateFilterManager = certificateFilterManager;
    }

    /**
     * Refresh the tree.
     */
    public void refresh() {
        // Retrieve the first node
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model.getRoot();

        // For each slot
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            // Every direct child of the root is cast to a token node, so a child of any other kind
            // makes refresh throw a ClassCastException.
            TokenTreeTableModel.TokenEntryNode tokenEntryNode = (TokenTreeTableModel.TokenEntryNode) rootNode.getChildAt(i);

            // Retrieve the token entry
            LPToken token = tokenEntryNode.getLPToken();

            // For each keyEntry
            for (int k = 0; k < tokenEntryNode.getChildCount(); k++) {
                TreeNode node = tokenEntryNode.getChildAt(k);

                // Only key entry nodes are tested; other children of a token node are kept as they
                // are.
                if (node instanceof TokenTreeTableModel.KeyEntryNode) {
                    TokenTreeTableModel.KeyEntryNode keyEntryNode = (TokenTreeTableModel.KeyEntryNode) node;

                    // Retrieve key entry
                    LPKeyEntry keyEntry = keyEntryNode.getKeyEntry();

                    // Retrieve X509 certificate
                    X509Certificate certificate = keyEntry.getCertificate();

                    try {
                        // When an entry is removed, the following siblings shift down by one, so
                        // the index steps back to test the child now at that slot: with children
                        // A, B, C and A rejected at index 0, the index becomes -1 and then 0
                        // again, so B is checked next.
                        if (!certificateFilterManager.match(certificate)) {
                            logger.debug(token.getDescription() + " - Following key entry has not filtered: " + keyEntry.toString());

                            // Remove filtered element
                            model.removeNodeFromParent(keyEntryNode);
                            // The next child has moved to the current index
                            k--;
                        }
                    } catch (CertificateFilterException e) {
                        // A filter error leaves this entry in the tree and the loop carries on
                        // with the next child.
                        logger.error("Cannot use the filter", e);
                    }
                }
            }
        }
    }
}
