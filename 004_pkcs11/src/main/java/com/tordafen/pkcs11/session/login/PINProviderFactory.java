package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.console.ConsoleIO;
import com.tordafen.commons.utils.LPLogger;

import java.util.EnumMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

/**
 * Factory used to create PIN Providers
 *
 */
public class PINProviderFactory {
    private static final LPLogger logger = LPLogger.getLogger(PINProviderFactory.class);

    /**
     * Keyed by type; when several providers claim one type, the last loaded one wins.
     */
    private static final Map<PINProviderType, PINProviderBuilderProvider> PROVIDERS = new EnumMap<>(PINProviderType.class);

    static {
        // Load providers
        ServiceLoader<PINProviderBuilderProvider> loader = ServiceLoader.load(PINProviderBuilderProvider.class,
                PINProviderBuilderProvider.class.getClassLoader());
        // Loaded once per class loading, with the class loader of the provider interface.
        for (PINProviderBuilderProvider provider : loader) {
            Set<PINProviderType> supportedTypes = provider.getSupportedTypes();
            for (PINProviderType pinProviderType : supportedTypes) {
                // Replaces any earlier provider for this type.
                PROVIDERS.put(pinProviderType, provider);

                // Log
                logger.info("Loaded PIN Provider " + provider.getClass().getName() + " for PIN Provider type "
                        + pinProviderType);
            }
        }
    }

    private ConsoleIO consoleIO;
    private Object parent;
    private PINRepositories pinRepositories;
    private PINProviderParameters parameters;

    /**
     * Sets the console input/output devices
     * @param consoleIO the console input/output devices
     */
    public void setConsoleIO(ConsoleIO consoleIO) {
        this.consoleIO = consoleIO;
    }

    /**
     * Sets the parent component
     * @param parent the parent component
     */
    public void setParent(Object parent) {
        this.parent = parent;
    }

    /**
     * Sets the PIN repositories
     * @param pinRepositories the PIN repositories
     */
    public void setPinRepositories(PINRepositories pinRepositories) {
        this.pinRepositories = pinRepositories;
    }

    /**
     * Sets PIN dialog parameters
     * @param parameters the PIN dialog parameters
     */
    public void setParameters(PINProviderParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Creates a PIN provider
     * @param password the password used for fixed PIN provider (null if we need to ask for it)
     * @param useGUI tells if we use GUI or not
     * @param keypad tell if we use a virtual keypad when using a GUI, we ignore this parameter if not using a GUI.
     * @return the PIN Provider
     */
    public PINProvider create(char[] password, boolean useGUI, boolean keypad) {
        PINProviderType pinProviderType = null;
        // A given password selects the fixed type and becomes its PIN.
        if (password == null) {
            if (useGUI) {
                if (keypad) {
                    pinProviderType = PINProviderType.DIALOG_VIRTUAL_KEYBOARD;
                } else {
                    pinProviderType = PINProviderType.DIALOG_PASSWORD_FIELD;
                }
            } else {
                pinProviderType = PINProviderType.CONSOLE;
            }
        } else {
            pinProviderType = PINProviderType.FIXED;
        }
        PINProvider pinProvider = create(pinProviderType);
        if (pinProvider instanceof FixedPINProvider) {
            ((FixedPINProvider) pinProvider).setPIN(password);
        }
        return pinProvider;
    }

    /**
     * Creates a PIN provider
     * @param useGUI tells if we use GUI or not
     * @param keypad tell if we use a virtual keypad when using a GUI, we ignore this parameter if not using a GUI.
     * @return the PIN Provider
     */
    public PINProvider create(boolean useGUI, boolean keypad) {
        PINProviderType pinProviderType = null;
        if (useGUI) {
            if (keypad) {
                pinProviderType = PINProviderType.DIALOG_VIRTUAL_KEYBOARD;
            } else {
                pinProviderType = PINProviderType.DIALOG_PASSWORD_FIELD;
            }
        } else {
            pinProviderType = PINProviderType.CONSOLE;
        }
        return create(pinProviderType);
    }

    /**
     * Creates a PIN provider
     * @param pinProviderType the PIN Provider type
     * @return the PIN Provider
     */
    public PINProvider create(PINProviderType pinProviderType) {
        PINProvider pinProvider = null;
        if (pinProviderType != null) {
            // A type with no loaded provider gives null here and the next line throws a
            // NullPointerException.
            PINProviderBuilderProvider pinProviderBuilderProvider = PROVIDERS.get(pinProviderType);
            PINProviderBuilder pinProviderBuilder = pinProviderBuilderProvider.createBuilder();
            // Defaults are created here so every builder receives non null parameters.
            ensureHasGUIParameters();
            pinProviderBuilder.setConsoleIO(consoleIO);
            pinProviderBuilder.setParameters(parameters);
            pinProviderBuilder.setParent(parent);
            // Repositories may still be null; the fixed provider then uses its own empty ones.
            pinProviderBuilder.setPinRepositories(pinRepositories);
            pinProvider = pinProviderBuilder.build(pinProviderType);
        }
        // Null when the type is null.
        return pinProvider;
    }

    /**
     * Ensure we have GUI parameters
     */
    private void ensureHasGUIParameters() {
        if (parameters == null) {
            parameters = new PINProviderParameters();
        }
    }

}
