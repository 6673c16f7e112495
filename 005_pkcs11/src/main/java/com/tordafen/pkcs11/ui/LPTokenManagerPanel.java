/*
 * Builds a Swing panel that lets the user pick PKCS#11 modules and browse their tokens and key
 * entries in a tree table, and tracks the lifecycle of the LPTokenManager behind it. The
 * constructor wires the PIN provider, token manager and components. init then fills moduleMap and
 * the ModuleSelectionPanel from the params and, optionally, from the user repository. The
 * ModuleSelectionPanel calls back through ModuleSelectionListener, and picking a module or
 * auto-detection ends in changeModuleView, which hands the chosen modules to the token manager.
 * The state field moves through INACTIVE, INITIALIZING or ABORT_INIT, INITIALIZED, DESTROYING and
 * DESTROYED; callers such as the dialog rely on it to order interruptInit,
 * waitForInitializationComplete and destroy.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.certviewer.LPCertViewer;
import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.LPTokenManager;
import com.tordafen.pkcs11.i18n.PKCS11Messages;
import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.module.LPModuleManager;
import com.tordafen.pkcs11.module.conflicts.ConflictsDetection;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptions;
import com.tordafen.pkcs11.module.loading.ModuleRepositories;
import com.tordafen.pkcs11.module.loading.ModulesRepository;
import com.tordafen.pkcs11.module.loading.properties.PropertiesDirectoryModulesRepository;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINProviderFactory;
import com.tordafen.swing.JTreeTable;
import com.tordafen.uiutils.dialogs.ErrorDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.cert.Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

public class LPTokenManagerPanel extends JPanel implements ModuleSelectionListener {
	private static final long serialVersionUID = 1L;

	private static final LPLogger logger = LPLogger.getLogger(LPTokenManagerPanel.class);
	private static final ResourceBundle bundle = BundleHelper.getBundle(LPTokenManagerPanel.class);

	// Utils
	private transient LPTokenManager tokenManager;
	/**
	 * Never null after construction, because a null argument is replaced by default
	 * LPTokenManagerParams.
	 */
	private transient LPTokenManagerParams params;
	/**
	 * Known modules keyed by name; a later put with the same name replaces the earlier entry.
	 */
	private transient Map<String, LPModule> moduleMap;
	private transient PINProvider loginManager;
	/**
	 * Written by init, interruptInit and destroy, and read through getState by callers that poll
	 * it.
	 */
	private TokenManagerPanelState state;
	private Component parentComponent;

	// UI
	private TokenTreeTableModel treeTableModel;
	private JTreeTable treeTable;
	private JButton detailsButton;
	private JPanel mainPanel;
	private ModuleSelectionPanel moduleSelectionPanel;

	// Listeners
	private EventListenerList tokenListenerList;

	private boolean isDetailsButtonVisible;

	// User modules management
	private transient ModulesRepository userModuleHandler;


	public LPTokenManagerPanel(Component parentComponent, LPTokenManagerParams params) {
		this(parentComponent, params, true);
	}

	/**
	 * The order is required: moduleMap and tokenManager must exist before initComponents, which
	 * reads moduleMap and passes tokenManager to the tree table model, and init needs the
	 * components it fills. The PIN provider built here is shared with the token manager.
	 */
	public LPTokenManagerPanel(Component parentComponent, LPTokenManagerParams params, boolean isDetailsButtonVisible) {
		if (params == null) {
			this.params = new LPTokenManagerParams();
		} else {
			this.params = params;
		}
		this.parentComponent = parentComponent;
		tokenListenerList = new EventListenerList();
		// Login Manager
		PINProviderFactory pinProviderFactory = new PINProviderFactory();
		pinProviderFactory.setParent(parentComponent);
		pinProviderFactory.setParameters(this.params.getPinProviderParameters());

		loginManager = pinProviderFactory.create(true, this.params.isUseKeypad());

		this.isDetailsButtonVisible = isDetailsButtonVisible;

		// Create token manager
		this.moduleMap = new HashMap<String, LPModule>();
		this.state = TokenManagerPanelState.INACTIVE;
		tokenManager = new LPTokenManager(loginManager, this.params.getTrustCertificates(), false);
		tokenManager.setProvider(this.params.getProvider());
		initComponents();
		// Without autoInit the panel stays INACTIVE and empty until init or startSlotEventWorker
		// is called.
		if (this.params.isAutoInit()) {
			init();
		}
	}


	private void initComponents() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());

		int gridy = 0;

		// Module selection panel
		Collection<LPModule> modules = moduleMap.values();
		// moduleMap is still empty here, so the selector starts with no modules; init adds them
		// one by one.
		moduleSelectionPanel = new ModuleSelectionPanel(this, modules.toArray(new LPModule[modules.size()]), params.isMonoModuleMode());
		moduleSelectionPanel.setOpaque(false);
		// When hidden, the selector is still created and still receives modules, but the tree
		// table takes grid row 0 instead of 1.
		if (params.isModuleSelectionVisible()) {
			GridBagConstraints gbcModuleSelectionPanel = new GridBagConstraints();
			gbcModuleSelectionPanel.gridx = 0;
			gbcModuleSelectionPanel.gridy = gridy;
			gbcModuleSelectionPanel.gridwidth = GridBagConstraints.REMAINDER;
			gbcModuleSelectionPanel.fill = GridBagConstraints.BOTH;
			gbcModuleSelectionPanel.insets = new Insets(2, 5, 5, 5);
			gridy++;
			mainPanel.add(moduleSelectionPanel, gbcModuleSelectionPanel);
		}

		// Tree table
		treeTableModel = new TokenTreeTableModel(tokenManager, params);
		treeTableModel.addTreeModelListener(new TokenTreeModelListener(this));
		treeTable = new JTreeTable(treeTableModel);
		treeTable.getTree().setRowHeight(params.getTokenTreeRowHeight());
		JScrollPane treeTableScrollPane = new JScrollPane(treeTable);
		treeTableScrollPane.getViewport().setBackground(Color.white);
		treeTableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		treeTableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		GridBagConstraints gbcTreeTableScrollPane = new GridBagConstraints();
		gbcTreeTableScrollPane.gridx = 0;
		gbcTreeTableScrollPane.gridy = gridy;
		gbcTreeTableScrollPane.weightx = 1.0D;
		gbcTreeTableScrollPane.weighty = 1.0D;
		gbcTreeTableScrollPane.fill = GridBagConstraints.BOTH;
		gbcTreeTableScrollPane.insets = new Insets(10, 5, 0, 5);
		gridy++;
		mainPanel.add(treeTableScrollPane, gbcTreeTableScrollPane);

		// Button panel
		detailsButton = new JButton(bundle.getString("details.button.text"));
		// The button is always created, so setEnabled and the selection listener can use it, but
		// it is laid out only when isDetailsButtonVisible is true.
		detailsButton.setEnabled(false);
		detailsButton.addActionListener(new ShowCertificateDetailsListener(this));
		if (isDetailsButtonVisible) {
			GridBagConstraints gbcDetailButton = new GridBagConstraints();
			gbcDetailButton.gridy = gridy;
			gbcDetailButton.anchor = GridBagConstraints.SOUTHEAST;
			gbcDetailButton.insets = new Insets(10, 5, 10, 5);
			gbcDetailButton.fill = GridBagConstraints.NONE;
			mainPanel.add(detailsButton, gbcDetailButton);
		}

		// Main panel
		GridBagConstraints gbcMainPanel = new GridBagConstraints();
		gbcMainPanel.gridx = 0;
		gbcMainPanel.gridy = 0;
		gbcMainPanel.weightx = 1.0D;
		gbcMainPanel.weighty = 1.0D;
		gbcMainPanel.fill = GridBagConstraints.BOTH;
		this.setLayout(new GridBagLayout());
		this.add(mainPanel, gbcMainPanel);

		// Initialize the content of treeTable
		initTreeTable();
	}


	private void initTreeTable() {
		treeTable.setAutoResizeMode(JTreeTable.AUTO_RESIZE_NEXT_COLUMN);
		treeTable.setRootVisible(false);
		treeTable.getTableHeader().setReorderingAllowed(false);

		// Cell renderer for JTreeTable's Column(s)
		treeTable.setDefaultRenderer(String.class, new TokenTableCellRenderer());
		treeTable.getTableHeader().setResizingAllowed(true);

		TokenTreeCellRenderer renderer = new TokenTreeCellRenderer();
		treeTable.getTree().setCellRenderer(renderer);
		// Single selection keeps getLastSelectedPathComponent, and thus the selected key entry,
		// unambiguous.
		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Must run after the model is attached, since column sizing checks getColumnCount.
		updateTableColumns();

		// Table selection listener
		treeTable.getSelectionModel().addListSelectionListener(
				new TokenTreeSelectionListener(this, null, detailsButton));

		// mouse double click events
		treeTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a left-button double-click fires, whatever row is hit, so listeners may get
				// an event with no key entry selected and must check getSelectedKeyEntry for null.
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
					fireCertificateSelection();
				}
			}
		});
	}


	private void updateTableColumns() {
		// Column 0 is always shown and resizable with a 150-pixel minimum; columns 1 and 2 are
		// fixed at 80 pixels, or collapsed to 0 when their params flag is off.
		defineColumnSizePolicy(0, true, true, 150);
		defineColumnSizePolicy(1, false, params.isCertificateKeyUsageColumnVisible(), 80);
		defineColumnSizePolicy(2, false, params.isCertificateValidityColumnVisible(), 80);
	}


	/**
	 * Skips indices the model lacks. A fixed column gets both min and max: visible gives 80 and
	 * 80, hidden gives 0 and 0, which collapses it. A resizable column only gets a minimum, so it
	 * can grow.
	 */
	private void defineColumnSizePolicy(int columnIndex, boolean resizable, boolean visible, int width) {
		if (treeTable.getColumnCount() > columnIndex) {
			TableColumnModel columnModel = treeTable.getColumnModel();
			TableColumn column = columnModel.getColumn(columnIndex);
			column.setResizable(resizable);
			int realWidth = (visible ? width: 0);
			column.setMinWidth(realWidth);
			if (!resizable) {
				column.setMaxWidth(realWidth);
			}
		}
	}


	/**
	 * Wait until the initialization phase completes
	 */
	public void waitForInitializationComplete() {
		// This polls every 500 ms until init has finished or been aborted. If interrupted, it
		// keeps waiting and restores the interrupt flag once the wait is over, so that each sleep
		// still pauses.
		boolean interrupted = false;
		while (getState() == TokenManagerPanelState.INITIALIZING || getState() == TokenManagerPanelState.ABORT_INIT) {
			try {
				Thread.sleep(500);
				logger.debug("Waiting initialization...");
			} catch(InterruptedException e) {
				interrupted = true;
				logger.error(e.getMessage(), e);
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}


	public TokenManagerPanelState getState() {
		return state;
	}


	/**
	 * State reads DESTROYING only while tokenManager.destroy runs; a null tokenManager leaves the
	 * state unchanged.
	 */
	public void destroy() {
		if (tokenManager != null) {
			state = TokenManagerPanelState.DESTROYING;
			tokenManager.destroy();
			state = TokenManagerPanelState.DESTROYED;
		}
	}


	@Override
	public void setOpaque(boolean isOpaque) {
		super.setOpaque(isOpaque);
		if (mainPanel != null) {
			mainPanel.setOpaque(isOpaque);
		}
		if (treeTable != null) {
			treeTable.setOpaque(isOpaque);
		}
	}

	public void interruptInit() {
		// Only a running init can be aborted; any other state is left as is. init checks for
		// ABORT_INIT after loading the tree model and then skips starting the slot event worker.
		if (state == TokenManagerPanelState.INITIALIZING) {
			state = TokenManagerPanelState.ABORT_INIT;
		}
	}


	public void init() {
		// Runs from INACTIVE, ABORT_INIT or any state other than the two guarded ones; a second
		// call while INITIALIZED does nothing.
		if (state != TokenManagerPanelState.INITIALIZED && state != TokenManagerPanelState.INITIALIZING) {
			state = TokenManagerPanelState.INITIALIZING;
			// Register the configured modules
			LPModule[] moduleInfos = params.getModules();
			for (int index = 0; index < moduleInfos.length; index++) {
				LPModule moduleInfo = moduleInfos[index];
				moduleMap.put(moduleInfo.getName(), moduleInfo);
				moduleSelectionPanel.addModule(moduleInfo);
			}

			// Repository modules are added only when their name is not taken, so a configured
			// module wins over a user module of the same name.
			if (params.isAddUserModules()) {
				userModuleHandler = new PropertiesDirectoryModulesRepository();
				Collection<LPModule> loadedModules = ModuleRepositories.loadFromRepository(userModuleHandler);
				for (LPModule module : loadedModules) {
					String moduleName = module.getName();
					if (!moduleMap.containsKey(moduleName)) {
						moduleMap.put(module.getName(), module);
						moduleSelectionPanel.addModule(module);
					}
				}
			}

			// The listener is registered only after all modules are added, so filling the selector
			// cannot call back into this panel; the selection made below can.
			moduleSelectionPanel.addModuleSelectionListener(this);
			// Select the apropriate module
			if (!params.isMonoModuleMode()) {
				moduleSelectionPanel.selectAutoDetectionMode();
			} else if (moduleMap.isEmpty()) {
				moduleSelectionPanel.setSelectedModule(null);
			} else {
				LPModule module = moduleMap.values().iterator().next();
				moduleSelectionPanel.setSelectedModule(module);
			}
			treeTableModel.init();
			// An interruptInit during the steps above turns state into ABORT_INIT, and then the
			// worker is not started. Either way init ends in INITIALIZED, which releases
			// waitForInitializationComplete.
			if (state != TokenManagerPanelState.ABORT_INIT) {
				tokenManager.startSlotEventWorker();
				state = TokenManagerPanelState.INITIALIZING;
			}
			state = TokenManagerPanelState.INITIALIZED;
		}
	}


	/**
	 * init returns at once when already initialized, so this can also restart a worker stopped by
	 * stopSlotEventWorker.
	 */
	public void startSlotEventWorker() {
		init();
		tokenManager.startSlotEventWorker();
	}


	public void stopSlotEventWorker() {
		// Acts only after a finished init; in any other state the call does nothing.
		if (state == TokenManagerPanelState.INITIALIZED && tokenManager != null) {
			tokenManager.stopSlotEventWorker();
		}
	}


	public void refreshCertFilter() {
		if (treeTableModel != null) {
			treeTableModel.refreshCertFilter();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Details is always disabled here, even when enabling; the selection listener turns it
		// back on with the next selection.
		detailsButton.setEnabled(false);
		moduleSelectionPanel.setEnabled(enabled);
		treeTable.setEnabled(enabled);
	}


	/**
	 * This method returns the selected key entry from the <code>LPTokenManagerPanel</code> or
	 * <code>null</code> if no key entry is selected.
	 *
	 * @return the selected key entry or <code>null</code> if no one was selected
	 */
	public LPKeyEntry getSelectedKeyEntry() {
		return getCurrentKeyEntry();
	}


	/**
	 * This method returns the trust certificates that this
	 * <code>TokenManagerPanel</code> is using and which has been specified
	 * when was created.
	 *
	 * @return the trust certificates
	 */
	public Certificate[] getTrustCertificates() {
		return params.getTrustCertificates();
	}


	/**
	 * Subscribe/registers a component to the selection event.
	 *
	 * @param listener The object that implements
	 *                 {@link KeyEntrySelectionListener} for
	 *                 selection events.
	 */
	public void addCertificateSelectionListener(KeyEntrySelectionListener listener) {
		tokenListenerList.add(KeyEntrySelectionListener.class, listener);
	}


	/**
	 * Unsubscribe/unregisters a component from receiving notifications about the
	 * selection event.
	 *
	 * @param listener The object that implements
	 *                 {@link KeyEntrySelectionListener} for
	 *                 selection events
	 */
	public void removeCertificateSelectionListener(KeyEntrySelectionListener listener) {
		tokenListenerList.remove(KeyEntrySelectionListener.class, listener);
	}


	/**
	 * Shows certificate details
	 */
	public void showSelectedCertificateDetails() {
		// A key entry node opens the certificate viewer on its chain with the params' trust
		// certificates. A token node opens a short token info dialog owned by this panel's window.
		// Anything else, including no selection, does nothing.
		Object selected = treeTable.getLastSelectedPathComponent();
		if (selected instanceof TokenTreeTableModel.KeyEntryNode) {
			TokenTreeTableModel.KeyEntryNode keyEntryNode = (TokenTreeTableModel.KeyEntryNode) selected;
			LPKeyEntry keyEntry = keyEntryNode.getKeyEntry();
			if (keyEntry != null) {
				LPCertViewer certViewer
					= new LPCertViewer(parentComponent, keyEntry.getCertificatePath(), params.getTrustCertificates());
				logger.debug("Visible: " + certViewer.isVisible());
			}
		} else if (selected instanceof TokenTreeTableModel.TokenEntryNode) {
			TokenTreeTableModel.TokenEntryNode tokenEntryNode = (TokenTreeTableModel.TokenEntryNode) selected;
			TokenInfoShortDialog dialog
				= new TokenInfoShortDialog(SwingUtilities.getWindowAncestor(this), tokenEntryNode.getLPToken().getTokenInfo());
			logger.debug("Visible: " + dialog.isVisible());
		}
	}


	@Override
	public void autoDetectionSelected() {
		Collection<LPModule> modules = moduleMap.values();
		// On conflicting modules auto-detection is refused: an error is shown, the selector is
		// cleared and the token manager gets null. Otherwise every known module is passed.
		if (ConflictsDetection.hasConflicts(modules)) {
			JOptionPane.showMessageDialog(
				this,
				bundle.getString("cryptoki.conflict.error.message"),
				bundle.getString("error.dialog.title"),
				JOptionPane.ERROR_MESSAGE
			);
			moduleSelectionPanel.setSelectedModule(null);
			changeModuleView(null);
		} else {
			logger.debug("Selected modules: all available token");
			changeModuleView(modules.toArray(new LPModule[modules.size()]));
		}
	}


	@Override
	public void addModuleActionPerformed() {
		Window owner = SwingUtilities.getWindowAncestor(this);
		// The dialog receives the known modules; null options mean the user cancelled, and nothing
		// changes.
		AddModuleDialog dialog = new AddModuleDialog(owner, moduleMap.values());
		ModuleLoadingOptions moduleLoadingOptions = dialog.getModuleLoadingOptions();
		if (moduleLoadingOptions == null) {
			return;
		}
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			LPModule newModule = LPModule.getInstance(moduleLoadingOptions);
			// In multi-module mode the new module is checked against the modules the token manager
			// currently holds. On conflict, every module in moduleMap is removed from the token
			// manager but kept in moduleMap and the selector, leaving the new one active.
			if (!params.isMonoModuleMode()) {
				// Detect conflicts between new module and currently loaded modules
				Collection<LPModule> modules = new ArrayList<>();
				Collection<LPModuleManager> moduleManagers = tokenManager.getModuleManagers();
				for (LPModuleManager moduleManager : moduleManagers) {
					modules.add(moduleManager.getModule());
				}
				modules.add(newModule);
				if (ConflictsDetection.hasConflicts(modules)) {
					for (LPModule currentModule : moduleMap.values()) {
						tokenManager.removeModuleManager(currentModule);
					}
				}
			}
			tokenManager.addModuleManager(newModule);
			moduleMap.put(newModule.getName(), newModule);
			moduleSelectionPanel.addModule(newModule);
			// If a single module is currently selected, the selection moves to the new one;
			// otherwise the current selection is kept.
			if (moduleSelectionPanel.getSelectedModule() != null) {
				moduleSelectionPanel.setSelectedModule(newModule);
			}
			// The new module is saved to the user repository only when init loaded that
			// repository.
			if (userModuleHandler != null) {
				userModuleHandler.addModule(moduleLoadingOptions);
			}
		} catch (Exception e) {
			// The message names the module from the options; the wait cursor is reset in finally
			// either way.
			String message
				= MessageFormat.format(bundle.getString("token.manager.panel.module.loading.error"), moduleLoadingOptions.getName());
			// 10 = CKR_CANT_LOCK
			if (PKCS11Messages.isPKCS11ErrorCode(e, 10L)) {
				message = message + "\n" + bundle.getString("token.manager.panel.uncheck.multithread.message");
			}
			ErrorDialog.showErrorWindow(owner, bundle.getString("error.dialog.title"), message, e);
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}


	@Override
	public void removeModuleActionPerformed(LPModule module) {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Removes the module from the map, the token manager, the selector and, when present,
			// the user repository, in that order. A failure part way leaves the earlier steps done
			// and shows an error window.
			moduleMap.remove(module.getName());
			tokenManager.removeModuleManager(module);
			moduleSelectionPanel.removeModule(module);
			if (userModuleHandler != null) {
				userModuleHandler.removeModule(module.getIdentifier());
			}
		} catch (Exception e) {
			Window owner = SwingUtilities.getWindowAncestor(this);
			ErrorDialog.showErrorWindow(owner, e);
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}


	@Override
	public void moduleSelected(LPModule module) {
		logger.debug("Selected module: " + module);
		// Single-module view: the token manager is given an array of one.
		changeModuleView(new LPModule[] {module});
	}


	/*---------------------------------- PACKAGE METHODS -------------------------------------*/


	void expandTreePath(TreePath treePath) {
		treeTable.getTree().expandPath(treePath);
	}


	JTreeTable getTreeTable() {
		return treeTable;
	}


	/*---------------------------------- PRIVATE METHODS -------------------------------------*/


	/**
	 * Notify all listeners that have registered interest for notification on
	 * this event type. The listeners type is
	 * <code>KeyEntrySelectionListener</code>.
	 */
	private void fireCertificateSelection() {
		// The list alternates class and listener, so i steps by 2 from the last pair. With two
		// listeners the length is 4 and i visits 2 then 0, so the newer listener is called first.
		Object[] listeners = tokenListenerList.getListenerList();

		// Process the listeners last to first, notifying those
		// that are interested in this event.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == KeyEntrySelectionListener.class) {
				((KeyEntrySelectionListener)listeners[i+1]).certificateSelected();
			}
		}
	}


	private LPKeyEntry getCurrentKeyEntry() {
		Object selected = treeTable.getLastSelectedPathComponent();
		// Returns null for no selection and for token or other non-key nodes.
		if (!(selected instanceof TokenTreeTableModel.KeyEntryNode)) {
			return null;
		}

		TokenTreeTableModel.KeyEntryNode keyEntryNode = (TokenTreeTableModel.KeyEntryNode) selected;

		return keyEntryNode.getKeyEntry();
	}


	/**
	 * Synchronized so two module changes are not applied to the token manager at once; a null
	 * array comes from a refused auto-detection.
	 */
	private synchronized void changeModuleView(LPModule[] modules) {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			tokenManager.defineModules(modules);
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}
}
