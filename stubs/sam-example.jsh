// Example for the README: LPSAMProvider on the in-memory stand-in of the SAM signing service (stubs/).
import java.security.*;
Provider sam = new com.tordafen.lpsam.provider.LPSAMProvider().configure("stubs/sam-example.properties");
KeyPair pair = KeyPairGenerator.getInstance("RSA", sam).generateKeyPair();
Signature signer = Signature.getInstance("SHA256withRSA", sam);
signer.initSign(pair.getPrivate());
signer.update("hello".getBytes());
byte[] value = signer.sign();
Signature verifier = Signature.getInstance("SHA256withRSA", "SunRsaSign");
verifier.initVerify(pair.getPublic());
verifier.update("hello".getBytes());
System.out.println("Signed on the SAM stand-in, verified by the JDK: " + verifier.verify(value));
/exit
