/*
 * A JCA security provider that registers key store, key pair generator and signature services. It
 * also holds what those services need at run time: a resolver for the operators registry, the key
 * pair generation parameters and two string id generators. An instance made by the no-argument
 * constructor registers nothing and reports itself as not configured. configure reads properties,
 * either inline or from a file, and returns a new configured provider instead of changing the one
 * it is called on. Services reach the remote operators through getOperatorsRegistry, which
 * resolves by this provider's identifier.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.commons.net.parameters.TimeoutParameters;
import com.tordafen.commons.provider.SecurityProvider;
import com.tordafen.commons.provider.keys.KeyPairGeneratorConfigurators;
import com.tordafen.commons.provider.keystores.KeyStoreConfigurators;
import com.tordafen.commons.provider.signatures.SignatureConfigurators;
import com.tordafen.commons.utils.ConversionUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.fileutils.FileUtilities;
import com.tordafen.lpsam.operators.client.FixedServiceLocationHolder;
import com.tordafen.lpsam.operators.client.FixedTransportLayerParametersHolder;
import com.tordafen.lpsam.operators.client.ServiceLocationHolder;
import com.tordafen.lpsam.operators.client.TransportLayerParametersHolder;
import com.tordafen.lpsam.operators.keypairgen.KeyPairProtection;
import com.tordafen.lpsam.operators.registry.ClientOperatorsRegistry;
import com.tordafen.lpsam.operators.registry.factory.ClientOperatorsRegistryBuilder;
import com.tordafen.lpsam.operators.registry.factory.ClientOperatorsRegistryBuilderFactory;
import com.tordafen.lpsam.operators.registry.spi.ServiceClientOperatorsRegistryFactory;
import com.tordafen.lpsam.provider.id.NullStringIdGenerator;
import com.tordafen.lpsam.provider.id.StringIdGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.security.Provider;
import java.util.Properties;

import javax.net.ssl.SSLContext;

public class LPSAMProvider extends SecurityProvider {
	private static final long serialVersionUID = 1L;
	private static final LPLogger logger = LPLogger.getLogger(LPSAMProvider.class);

	private static final String PROVIDER_NAME = "LPSAMProvider";
	private static final String PROVIDER_VERSION = "1.0";
	private static final String PROVIDER_INFO = "Examplecorp client SAM JCE Provider";
	/**
	 * Info text for an instance built by the no-argument constructor, which has no resolver and so
	 * makes isConfigured return false.
	 */
	private static final String PROVIDER_INFO_NOT_CONFIGURED = "Examplecorp client SAM JCE Provider (useless because not configured)";

	/**
	 * Property keys read by configure. PROVIDER_IDENTIFIER and CLIENT_OPERATORS_REGISTRY_TYPE must
	 * be non-empty, and SERVICE_LOCATION must parse as a URI. The MTLS file path and password are
	 * needed only when MTLS_ENABLED is true, and the other keys fall back to defaults.
	 */
	private static final String PROVIDER_IDENTIFIER_PROPERTY_KEY = "PROVIDER_IDENTIFIER";
	private static final String CLIENT_OPERATORS_REGISTRY_TYPE_PROPERTY_KEY = "CLIENT_OPERATORS_REGISTRY_TYPE";
	private static final String CLIENT_OPERATORS_LOGGING_ENABLED_PROPERTY_KEY = "CLIENT_OPERATORS_LOGGING_ENABLED";
	private static final String SERVICE_LOCATION_PROPERTY_KEY = "SERVICE_LOCATION";
	private static final String CONNECT_TIMEOUT_PROPERTY_KEY = "CONNECT_TIMEOUT";
	private static final String READ_TIMEOUT_PROPERTY_KEY = "READ_TIMEOUT";
	private static final String MTLS_ENABLED_PROPERTY_KEY = "MTLS_ENABLED";
	private static final String MTLS_PKCS12_FILE_PATH_PROPERTY_KEY = "MTLS_PKCS12_FILE_PATH";
	private static final String MTLS_PKCS12_FILE_PASSWORD_PROPERTY_KEY = "MTLS_PKCS12_FILE_PASSWORD";
	private static final String KEY_PAIR_PROTECTION_PROPERTY_KEY = "KEY_PAIR_PROTECTION";
	private static final String KEY_PAIR_TTL_PROPERTY_KEY = "KEY_PAIR_TTL";
	
	/**
	 * A null or empty identifier gives the plain name LPSAMProvider, while an identifier such as a
	 * gives LPSAMProvider_a, which keeps names distinct per identifier.
	 */
	public static String createProviderName(String identifier) {
		if (ValidationUtils.isStringNullOrEmpty(identifier)) {
			return PROVIDER_NAME;
		} else {
			return PROVIDER_NAME + "_" + identifier;
		}
	}

	/**
	 * Passed to the resolver on each getOperatorsRegistry call. It is null for providers made
	 * through the two-argument constructor.
	 */
	private String identifier;
	/**
	 * These fields are transient, so Java serialization does not restore them. A deserialized
	 * provider has a null resolver and reports itself as not configured.
	 */
	private transient KeyPairGenerationParameters keyPairGenerationParameters;
	private transient ClientOperatorsRegistryResolver operatorsRegistryResolver;
	private transient StringIdGenerator requestIdGenerator;
	private transient StringIdGenerator correlationIdGenerator;

	/**
	 * Registers no services and leaves the resolver, parameters and id generators null. Such an
	 * instance must not be asked for its operators registry, and a working provider is obtained
	 * from configure.
	 */
	public LPSAMProvider() {
		super(PROVIDER_NAME, PROVIDER_VERSION, PROVIDER_INFO_NOT_CONFIGURED);
	}

	/**
	 * Wraps the registry in a fixed resolver and passes a null identifier, so the provider name is
	 * plain LPSAMProvider.
	 */
	public LPSAMProvider(ClientOperatorsRegistry operatorsRegistry, KeyPairGenerationParameters keyPairGenerationParameters) {
		this(null, new FixedClientOperatorsRegistryResolver(operatorsRegistry), keyPairGenerationParameters);
	}

	/**
	 * Services are registered first, and then the resolver and parameters are stored. Both id
	 * generators start as NullStringIdGenerator.INSTANCE until replaced through the setters.
	 */
	public LPSAMProvider(String identifier, ClientOperatorsRegistryResolver operatorsRegistryResolver, KeyPairGenerationParameters keyPairGenerationParameters) {
		super(createProviderName(identifier), PROVIDER_VERSION, PROVIDER_INFO);

		this.identifier = identifier;
		
		addKeyStores();
		addKeyPairGenerators();
		addSignatures();

		this.operatorsRegistryResolver = operatorsRegistryResolver;
		this.keyPairGenerationParameters = keyPairGenerationParameters;

		requestIdGenerator = NullStringIdGenerator.INSTANCE;
		correlationIdGenerator = NullStringIdGenerator.INSTANCE;
	}

	@Override
	public boolean isConfigured() {
		return operatorsRegistryResolver != null;
	}
	
	/**
	 * Builds an operators registry from the properties and returns a new provider carrying it and
	 * the key pair parameters. The receiving instance is never changed. Any failure, whether a
	 * missing key, a bad URI, an unreadable file or an unknown protection name, is logged and
	 * rethrown as InvalidParameterException carrying only the original message.
	 */
	@Override
	public Provider configure(String configArgs) {
		// try-with-resources closes the string or file reader whether loading succeeds or fails.
		try (Reader reader = createConfigurationReader(configArgs)) {
			Properties properties = new Properties();
			properties.load(reader);

			String identifierProperty = requireProperty(properties, PROVIDER_IDENTIFIER_PROPERTY_KEY);

			ClientOperatorsRegistryBuilderFactory clientOperatorsRegistryBuilderFactory = new ServiceClientOperatorsRegistryFactory();

			String typeProperty = requireProperty(properties, CLIENT_OPERATORS_REGISTRY_TYPE_PROPERTY_KEY);
			// The type is checked against the factory's supported set before any builder is
			// created, so an unknown type fails with its own message.
			if (!clientOperatorsRegistryBuilderFactory.getSupportedTypes().contains(typeProperty)) {
				throw new InvalidParameterException("Unsupported client operators registry type: " + typeProperty);
			}

			ClientOperatorsRegistryBuilder clientOperatorsRegistryBuilder = clientOperatorsRegistryBuilderFactory.create(typeProperty);
			// True is the fallback given to ConversionUtils.getBoolean, so logging is on unless
			// the property says otherwise.
			clientOperatorsRegistryBuilder.setLoggingEnabled(ConversionUtils.getBoolean(properties.getProperty(CLIENT_OPERATORS_LOGGING_ENABLED_PROPERTY_KEY), true));

			String locationProperty = properties.getProperty(SERVICE_LOCATION_PROPERTY_KEY);
			// A missing SERVICE_LOCATION reaches new URI as null, which throws and so fails
			// configuration. A present value is only checked for URI syntax and is then stored in
			// its string form.
			URI uri = new URI(locationProperty);

			ServiceLocationHolder serviceLocationHolder = new FixedServiceLocationHolder(uri.toString());
			clientOperatorsRegistryBuilder.setServiceLocationHolder(serviceLocationHolder);

			TransportLayerParametersHolder transportLayerParametersHolder = loadTransportLayerParametersHolder(properties);
			clientOperatorsRegistryBuilder.setTransportLayerParametersHolder(transportLayerParametersHolder);

			ClientOperatorsRegistry clientOperatorsRegistry = clientOperatorsRegistryBuilder.build();
			// The registry is built once here and is returned for every identifier by the fixed
			// resolver.
			ClientOperatorsRegistryResolver clientOperatorsRegistryResolver = new FixedClientOperatorsRegistryResolver(clientOperatorsRegistry);
			
			KeyPairGenerationParameters loadedKeyPairGenerationParameters = loadKeyPairGenerationParameters(properties);

			return new LPSAMProvider(identifierProperty, clientOperatorsRegistryResolver, loadedKeyPairGenerationParameters);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new InvalidParameterException(e.getMessage());
		}
	}

	/**
	 * An argument starting with -- is inline properties, and each literal backslash-n in it
	 * becomes a newline, so --A=1\nB=2 yields two lines. Any other argument is a file path, read
	 * as ISO-8859-1, the encoding Properties.load assumes for byte streams. A null argument fails
	 * at startsWith and surfaces from configure as InvalidParameterException.
	 */
	private Reader createConfigurationReader(String configArgs) throws IOException {
		String prefix = "--";
		if (configArgs.startsWith(prefix)) {
			String config = configArgs.substring(prefix.length()).replace("\\n", "\n");
			return new StringReader(config);
		} else {
			return new BufferedReader(new InputStreamReader(new FileInputStream(FileUtilities.tryToCreateCanonicalFile(configArgs)), StandardCharsets.ISO_8859_1));
		}
	}

	/**
	 * Connect and read timeouts default to 5000 and 30000 when their properties are absent. When
	 * MTLS_ENABLED converts to true, a PKCS#12 file path and password are required and loaded into
	 * an SSLContext. Otherwise the holder gets no SSLContext.
	 */
	private TransportLayerParametersHolder loadTransportLayerParametersHolder(Properties properties) throws IOException, GeneralSecurityException {
		FixedTransportLayerParametersHolder transportLayerParametersHolder = new FixedTransportLayerParametersHolder();

		TimeoutParameters timeoutParameters = new TimeoutParameters();
		timeoutParameters.setConnectionTimeout(ConversionUtils.getInteger(properties.getProperty(CONNECT_TIMEOUT_PROPERTY_KEY), 5000));
		timeoutParameters.setReadTimeout(ConversionUtils.getInteger(properties.getProperty(READ_TIMEOUT_PROPERTY_KEY), 30000));
		transportLayerParametersHolder.setTimeoutParameters(timeoutParameters);

		boolean mtlsEnabled = ConversionUtils.getBoolean(properties.getProperty(MTLS_ENABLED_PROPERTY_KEY), false);
		if (mtlsEnabled) {
			String pkcs12FilePathProperty = requireProperty(properties, MTLS_PKCS12_FILE_PATH_PROPERTY_KEY);
			File pkcs12File = FileUtilities.tryToCreateCanonicalFile(pkcs12FilePathProperty);

			String pkcs12PasswordProperty = requireProperty(properties, MTLS_PKCS12_FILE_PASSWORD_PROPERTY_KEY);

			SSLContext sslContext = SSLContextUtils.loadSSLContext(pkcs12File, pkcs12PasswordProperty);
			transportLayerParametersHolder.setSslContext(sslContext);
		}

		return transportLayerParametersHolder;
	}
	
	/**
	 * A missing or empty KEY_PAIR_PROTECTION means RANDOM_CHALLENGE. Any other value must equal a
	 * KeyPairProtection constant name exactly, or valueOf throws and configure fails. Only
	 * SIGNATURE_CHALLENGE reads KEY_PAIR_TTL. Its default of 60000 passes ofSignature unchanged,
	 * while a configured 30000 would become 3600000. Any other protection value yields ofSeal.
	 */
	private KeyPairGenerationParameters loadKeyPairGenerationParameters(Properties properties) {
		String keyPairProtectionProperty = properties.getProperty(KEY_PAIR_PROTECTION_PROPERTY_KEY);
		if (ValidationUtils.isStringNullOrEmpty(keyPairProtectionProperty)) {
			keyPairProtectionProperty = KeyPairProtection.RANDOM_CHALLENGE.name();
		}
		KeyPairProtection keyPairProtection = KeyPairProtection.valueOf(keyPairProtectionProperty);
		if (keyPairProtection == KeyPairProtection.SIGNATURE_CHALLENGE) {
			long ttl = ConversionUtils.getLong(properties.getProperty(KEY_PAIR_TTL_PROPERTY_KEY), 60000L);
			return KeyPairGenerationParameters.ofSignature(ttl);
		} else {
			return KeyPairGenerationParameters.ofSeal();
		}
	}
	
	/**
	 * Treats an empty value the same as a missing key and puts the key name in the error message.
	 */
	private String requireProperty(Properties properties, String propertyKey) {
		String value = properties.getProperty(propertyKey);	
		if (ValidationUtils.isStringNullOrEmpty(value)) {
			throw new InvalidParameterException("Invalid or missing property value: " + propertyKey);
		}
		return value;
	}
	
	public StringIdGenerator getRequestIdGenerator() {
		return requestIdGenerator;
	}

	/**
	 * A null argument leaves the current generator in place.
	 */
	public void setRequestIdGenerator(StringIdGenerator requestIdGenerator) {
		if (requestIdGenerator != null) {
			this.requestIdGenerator = requestIdGenerator;
		}
	}

	public StringIdGenerator getCorrelationIdGenerator() {
		return correlationIdGenerator;
	}

	/**
	 * As with the request id generator, null is ignored rather than stored.
	 */
	public void setCorrelationIdGenerator(StringIdGenerator correlationIdGenerator) {
		if (correlationIdGenerator != null) {
			this.correlationIdGenerator = correlationIdGenerator;
		}
	}

	public KeyPairGenerationParameters getKeyPairGenerationParameters() {
		return keyPairGenerationParameters;
	}

	/**
	 * Resolves again on every call. RSA15Signature calls this once per signing through the
	 * provider held by the private key.
	 */
	public ClientOperatorsRegistry getOperatorsRegistry() {
		return operatorsRegistryResolver.resolve(identifier);
	}

	/**
	 * Registers the PKCS11 key store type backed by SAMKeystore.
	 */
	private void addKeyStores() {
		KeyStoreConfigurators.configure(this, KeyStoreImplementations.getImplementations());	
	}

	/**
	 * Registers the RSA key pair generator listed in KeyPairGeneratorImplementations.
	 */
	private void addKeyPairGenerators() {
		KeyPairGeneratorConfigurators.configure(this, KeyPairGeneratorImplementations.getImplementations());
	}

	private void addSignatures() {
		SignatureConfigurators.configure(this, RsaSignatureImplementations.getImplementations());
	}
}
