package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.token.LPTokenInfo;
import com.tordafen.pkcs11.token.TokenUtils;

/**
 * Factory used to create login strategy objects, depending on the current token
 *
 */
public final class LoginStrategyFactory {
    private static final LPLogger logger = LPLogger.getLogger(LoginStrategyFactory.class);

    /**
     * Private constructor
     */
    private LoginStrategyFactory() {
    }

    /**
     * Creates a PKCS#11 login strategy according to the token information
     * @param tokenInfo the token information
     * @return the login strategy
     */
    public static LoginStrategy create(LPTokenInfo tokenInfo) {
        LoginStrategy loginStrategy = null;
        // Order matters: the Morpho check wins if a token would match both tests.
        if (TokenUtils.isBuggyMorphoToken(tokenInfo)) {
            loginStrategy = new MorphoYpsIDS3LoginStrategy();
        } else if (TokenUtils.isProteccio(tokenInfo)) {
            loginStrategy = new BullProteccioLoginStrategy();
        } else {
            loginStrategy = new DefaultLoginStrategy();
        }
        // Requires a non null token info, because its description is read here.
        logger.debug(tokenInfo.getDescription() + " will use login strategy: " + loginStrategy.getClass().getSimpleName());
        return loginStrategy;
    }

}
