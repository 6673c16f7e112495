/*
 * Contract for feeding signature data a byte or a slice at a time, clearing it with reset, and
 * turning it into a SignatureUpdateOutput.
 */
package com.tordafen.lpsam.provider;

import java.security.SignatureException;

interface SignatureUpdater {
		
		public void update(byte dataByte) throws SignatureException;
		public void update(byte data[], int offset, int length) throws SignatureException;
		public void reset();
		public SignatureUpdateOutput generateUpdateOutput();		
}
