package com.tordafen.pkcs11.provider.keys;

/**
 * Transforma algoritmos. Cuando el algoritmo es RSA, se adapta según la versión de RSA
 * indicada.
 * 
 *
 */
public final class AlgorithmAdaptation {

	/**
	 * Estrategia de adaptación.
	 */
	private interface RSAAlgorithmAdapter {
		/**
		 * @return Algoritmo RSA válido. Asociado con la versión de RSA proporcionada.
		 */
		public String adapt();
	}

	/**
	 * Implementación por defecto.
	 * 
	 *
	 */
	private static class DefaultRSAAlgorithmAdapter implements RSAAlgorithmAdapter {

		/**
		 * Stateless, so one shared instance serves every call in which no RSA version is set.
		 */
		private static final RSAAlgorithmAdapter INSTANCE = new DefaultRSAAlgorithmAdapter();

		/**
		 * Siempre retornará el algoritmo "RSA". Independientemente de cual sea la versión.
		 */
		@Override
		public String adapt() {
			return "RSA";
		}
	}

	/**
	 * Implementación basada en la versión de RSA impuesta por el usuario.
	 * 
	 *
	 */
	private static class CustomRSAAlgorithmAdapter implements RSAAlgorithmAdapter {

		private RSAVersion version;

		/**
		 * 
		 * @param version Versión de RSA para filtrar los algoritmos permitidos.
		 */
		public CustomRSAAlgorithmAdapter(RSAVersion version) {
			this.version = version;
		}

		/**
		 * Segun la versión en RSA el algoritmo será bien "RSA" o "RSASSA-PSS"
		 */
		@Override
		public String adapt() {
			// Any non-null version other than RSA_PKCS_1_5 maps to "RSASSA-PSS", so a new enum
			// constant added later would silently be treated as PSS.
			return version == RSAVersion.RSA_PKCS_1_5
				 ? "RSA"
				 : "RSASSA-PSS";
		}
	}

	/**
	 * Constructor privado
	 */
	private AlgorithmAdaptation() {
	}

	/**
	 * Devuelve el algoritmo más adecuado.
	 * 
	 * @param version Version de RSA.
	 * @param algorithm Algoritmo a filtrar.
	 * @return Algoritmo más adecuado.
	 */
	public static String adapt(RSAVersion version, String algorithm) {
		// Only "RSA" and the OID 1.2.840.113549.1.1.1 are rewritten; every other name, including
		// null, is returned unchanged, so the result is null only when the input is null.
		String adaptedAlgorithm = null;
		// Si el algoritmo es RSA, requiere ser filtrado.
		if ("RSA".equals(algorithm) || "1.2.840.113549.1.1.1".equals(algorithm)) {
			// Primero se verifica si el usuario ha impuesto alguna versión, por defecto será null.
			if (version == null) {
				// Si no hay versión impuesta, se utilizará la estrategia adaptadora por defecto.
				adaptedAlgorithm = DefaultRSAAlgorithmAdapter.INSTANCE.adapt();
			} else {
				// En caso contrario, se utilizará la implementación que conoce que versión de RSA se 
				// ha impuesto.
				RSAAlgorithmAdapter adapter = new CustomRSAAlgorithmAdapter(version);
				adaptedAlgorithm = adapter.adapt();
			}
		} else {
			// En cualquier otro caso el algoritmo se devuelve tal cual.
			adaptedAlgorithm = algorithm;
		}
		return adaptedAlgorithm;
	}
}
