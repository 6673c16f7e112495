/*
 * Builds the tree behind the token table: a root holding one node per token and, under each token,
 * one node per key entry whose certificate passes the configured filter. The model registers
 * itself with the token manager when it is built, so insert and remove callbacks can come from any
 * thread; they are run on the event dispatch thread before the tree is touched. init() loads
 * tokens the module managers already hold through the plain refresh, while tokens inserted later
 * go through the protected refresh. The tokens map records the identifiers already shown, so a
 * token is never added twice. getValueAt feeds three columns: subject, key usage flags and expiry
 * date.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.commons.cert.DNTools;
import com.tordafen.commons.cert.filter.CertificateFilterException;
import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.LPTokenManager;
import com.tordafen.pkcs11.TokenManagerListener;
import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.module.LPModuleManager;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.TokenIdentifier;
import com.tordafen.swing.TreeTableModel;

import java.lang.reflect.InvocationTargetException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class TokenTreeTableModel extends DefaultTreeModel implements TokenManagerListener, TreeTableModel {

	private static final long serialVersionUID = 3042757567859122342L;
	private static final LPLogger logger = LPLogger.getLogger(TokenTreeTableModel.class);
	private static ResourceBundle bundle = BundleHelper.getBundle(TokenTreeTableModel.class);
	/**
	 * The order must match getValueAt, where index 1 is key usage and index 2 is the expiry date,
	 * which the cell renderer also expects.
	 */
	private static final String[] columnNames = {
		bundle.getString("subject.column.text"),
		bundle.getString("usage.column.text"),
		bundle.getString("validity.column.text")
	};
	private static final Class<?>[] classes = {
		TreeTableModel.class,
		String.class,
		String.class
	};
	
	/**
	 * Maps each identifier to its token, keeping insertion order. An entry is added only after the
	 * token's key entries were read, and it is dropped in removeToken.
	 */
	private transient Map<TokenIdentifier, LPToken> tokens;
	private transient LPTokenManager tokenManager;
	private transient LPTokenManagerParams tokenManagerParams;

	public TokenTreeTableModel(LPTokenManager tokenManager, LPTokenManagerParams tokenManagerParams) {
		super(new DefaultMutableTreeNode("Root"));
		this.tokenManager = tokenManager;
		// Callbacks can arrive from here on, even before init() runs; the identifier check in
		// addTokenEntry keeps the two paths from adding a token twice.
		this.tokenManager.addTokenManagerListener(this);
		this.tokenManagerParams = tokenManagerParams;
		this.tokens = new LinkedHashMap<TokenIdentifier, LPToken>();
	}
	
	public void init() {
		Collection<LPModuleManager> moduleManagers = tokenManager.getModuleManagers();
		for (LPModuleManager moduleManager : moduleManagers) {
			Collection<LPToken> currentModuleTokens = moduleManager.getTokens();
			for (LPToken token : currentModuleTokens) {
				logger.debug("Adding token " + token.getDescription());
				addInitializedTokenEntry(token);
			}
		}
	}
	
	public int getChildCount(Object node) {
		return ((TreeNode)node).getChildCount();
	}

	public Object getChild(Object node, int i) {
		return ((TreeNode)node).getChildAt(i);
	}
	
	public boolean isLeaf(Object node) {
		return ((TreeNode)node).isLeaf();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		// Any column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return columnNames[column];
	}

	public Class<?> getColumnClass(int column) {
		return classes[column];
	}

	/**
	 * Return the value of the column.
	 * @param node the node of the table
	 * @param column the column id, from 0 to (getColumnCount() - 1)
	 * @return the value for the column
	 */
	public Object getValueAt(Object node, int column) {
		// Stays null for wait nodes and for token node columns 1 and 2, which leaves those cells
		// empty.
		Object value = null;
		
		if (node instanceof TokenEntryNode) {
			TokenEntryNode tokenDirectory = (TokenEntryNode) node;
			
			if (column == 0) {
				value = tokenDirectory.getName();
			}

		} else if (node instanceof KeyEntryNode) {
			KeyEntryNode tokenEntry = (KeyEntryNode) node;
			
			if (column == 0) {
				value = tokenEntry.getSubjectDN();
			} else if (column == 1) {
				X509Certificate certificate = tokenEntry.getKeyEntry().getCertificate();
				// X509Certificate.getKeyUsage returns null when the certificate has no key usage
				// extension; otherwise it returns a flag array indexed by key usage bit.
				value = certificate.getKeyUsage();
			} else if (column == 2) {
				value = tokenEntry.getValidity();
			}
		}
		return value;
	}

	public boolean isCellEditable(Object node, int column) {
		return false;
	}

	public void setValueAt(Object value, Object node, int column) {
	}
	
	public void tokenInserted(final LPToken token) {
		// On the event dispatch thread the node is added at once. From other threads,
		// invokeAndWait blocks the caller until the insertion has run or failed.
		if (SwingUtilities.isEventDispatchThread()) {
			logger.debug(token.getDescription() + " inserted on slot " + token.getTokenInfo().getSlotID());
			addUninitializedTokenEntry(token);
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						logger.debug(token.getDescription() + " inserted on slot " + token.getTokenInfo().getSlotID());
						addUninitializedTokenEntry(token);
					}
				});
			} catch (InterruptedException e) {
				// Restores the interrupt flag that the wait cleared, so the calling thread can
				// still see it.
				Thread.currentThread().interrupt();
				logTokenInsertionError(token, e);
			} catch (InvocationTargetException e) {
				// Wraps an exception thrown inside run(); it is logged and not rethrown.
				logTokenInsertionError(token, e);
			}
		}
	}

	private void logTokenInsertionError(LPToken token, Exception e) {
		// The warning carries only the message, and the stack trace goes to debug level.
		logger.warn(token.getDescription() + " - tree insertion error: " + e.getMessage());
		logger.debug(token.getDescription() + " - tree insertion error: " + e.getMessage(), e);
	}
	
	public void tokenRemoved(final LPToken token) {
		if (SwingUtilities.isEventDispatchThread()) {
			removeToken(token);
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						removeToken(token);
					}
				});
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				logTokenRemovalError(token, e);
			} catch (InvocationTargetException e) {
				logTokenRemovalError(token, e);
			}
		}
	}
	
	private void logTokenRemovalError(LPToken token, Exception e) {
		logger.warn(token.getDescription() + " - tree remove node error: " + e.getMessage());
		logger.debug(token.getDescription() + " - tree remove node error: " + e.getMessage(), e);
	}
	
	/**
	 * Scans the root's children, which addTokenEntry fills only with token entry nodes. Each node
	 * whose token isSimilar to the removed one is taken out of the tree.
	 */
	private void removeToken(LPToken token) {
		logger.debug(token.getDescription() + " removed");
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) getRoot();
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			TokenEntryNode tokenEntryNode = (TokenEntryNode) rootNode.getChildAt(i);
			LPToken currentToken = tokenEntryNode.getLPToken();
			
			// If the current entry is the removed token
			if (currentToken.isSimilar(token)) {
				removeNodeFromParent(tokenEntryNode);
			}
		}
		// The map entry is removed by identifier whether or not a node matched.
		tokens.remove(token.getTokenIdentifier());
	}
	
	private void addInitializedTokenEntry(LPToken token) {
		addTokenEntry(token, false);
	}
	
	private void addUninitializedTokenEntry(LPToken token) {
		addTokenEntry(token, true);
	}

	private void addTokenEntry(LPToken token, boolean tryToLogin) {

		// An identifier that is already stored makes the whole call a no-op.
		if (!tokens.containsKey(token.getTokenIdentifier())) {

			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) getRoot();

			// Add the token entry node
			TokenEntryNode tokenEntryNode = new TokenEntryNode(token);
			insertNodeInto(tokenEntryNode, rootNode, rootNode.getChildCount());
			
			// Add a temporary wait node
			WaitEntryNode waitEntryNode = new WaitEntryNode(token);
			// Placeholder child, removed as soon as the key entries have been read.
			insertNodeInto(waitEntryNode, tokenEntryNode, 0);

			// Add the entries
			LPKeyEntry[] keyEntries = null;
			try {
				if (tryToLogin) {
					// Tokens that arrive through tokenInserted take the protected refresh, and
					// tokens found by init() take the plain one.
					keyEntries = token.refreshProtectedKeyEntries();
				} else {
					keyEntries = token.refreshKeyEntries();
				}

				removeNodeFromParent(waitEntryNode);
				
			} catch (Exception e) {

				// On any failure the token node, placeholder included, is dropped and nothing is
				// stored in the map, so a later insertion of the same identifier tries again.
				logger.error(token.getDescription() + " - Cannot get key entries: " + e.toString(), e);
				removeNodeFromParent(tokenEntryNode);
				return;
			}

			for(int i = 0; i < keyEntries.length; i++) {
				LPKeyEntry keyEntry = keyEntries[i];
				X509Certificate certificate = keyEntry.getCertificate();
				try {
					// Entries the filter rejects are skipped. If the filter itself throws, the
					// error is logged and the entry is still added.
					if (!this.tokenManagerParams.getCertFilterManager().match(certificate)) {
						logger.debug(token.getDescription() + " - Following key entry has not filtered: " + keyEntry.toString());
						continue;	// We don't add this child entry
					}
				} catch (CertificateFilterException e) {
					TokenTreeTableModel.logger.error("Cannot use the filter", e);
				}
				
				String formattedSubjectDN = DNTools.getFormattedSubjectDN(certificate, tokenManagerParams.getTokenTreeSubjectDNFieldDisplayed());
				KeyEntryNode keyEntryNode = new KeyEntryNode(keyEntry, formattedSubjectDN, certificate.getNotAfter());
				// Each entry goes in at index 0, so the children end up in reverse order: entries
				// A, B, C show as C, B, A.
				insertNodeInto(keyEntryNode, tokenEntryNode, 0);
			}
			
			// Store the token
			this.tokens.put(token.getTokenIdentifier(), token);
		}
	}
	
	/**
	 * Its user object is the token label. getName returns that object's toString(), and setName
	 * replaces it.
	 */
	public class TokenEntryNode extends DefaultMutableTreeNode {

		private static final long serialVersionUID = 1L;
		
		private transient LPToken token;
		
		public TokenEntryNode(LPToken token) {
			super(token.getTokenInfo().getTokenIdentifier().getLabel());
			this.token = token;
		}

		public void setName(String name) {
			setUserObject(name);
		}

		public String getName() {
			return getUserObject().toString();
		}

		public LPToken getLPToken() {
			return this.token;
		}
	}
	
	public class WaitEntryNode extends DefaultMutableTreeNode {
		
		private static final long serialVersionUID = 1L;
		
		private transient LPToken token;

		public WaitEntryNode(LPToken token) {
			// The placeholder text comes from the bundle entry load.tree.entry.text.
			super(bundle.getString("load.tree.entry.text"));
			this.token = token;
		}

		public LPToken getLPToken() {
			return this.token;
		}
	}
	
	public class ErrorEntryNode extends DefaultMutableTreeNode {
		
		private static final long serialVersionUID = 1L;
		
		private transient LPToken token;

		public ErrorEntryNode(LPToken token, String message) {
			super(message);
			this.token = token;
		}

		public LPToken getLPToken() {
			return this.token;
		}
		
		public void setName(String name) {
			setUserObject(name);
		}

		public String getName() {
			// The cast throws ClassCastException if the user object was set to something other
			// than a String.
			return (String)getUserObject();
		}

	}
	
	/**
	 * It has no user object, so toString is overridden to show the formatted subject DN. validity
	 * holds the certificate's notAfter date for the third column.
	 */
	public class KeyEntryNode extends DefaultMutableTreeNode {

		private static final long serialVersionUID = 1L;

		private transient LPKeyEntry keyEntry;
		private String subjectDN;
		private Date validity;
		
		public KeyEntryNode(LPKeyEntry keyEntry, String subjectDN, Date validity) {
			this.keyEntry = keyEntry;
			this.subjectDN = subjectDN;
			this.validity = validity;
		}

		public String getSubjectDN() {
			return this.subjectDN;
		}
		
		public Date getValidity() {
			return this.validity;
		}
		
		public LPKeyEntry getKeyEntry() {
			return this.keyEntry;
		}
		
		public String toString() {
			return getSubjectDN();
		}
	}

	public void refreshCertFilter() {
		// Queued with invokeLater, so the call returns before the refresh runs. The refresher gets
		// this model and the filter manager current at the time of the call.
		SwingUtilities.invokeLater(new CertFilterTreeRefresherRunnable(new CertFilterTreeRefresher(this, this.tokenManagerParams.getCertFilterManager())));
	}
}
