#!/usr/bin/env bash
# Stand-in for the smart card / HSM: prepares a SoftHSM2 token (Debian softhsm2) for runs and tests.
# Usage: stubs/softhsm-token.sh DIR
# Writes DIR/softhsm2.conf and a token in DIR/tokens labelled LPTOKEN (user PIN 123456, SO PIN 12345678)
# holding an RSA-2048 key pair (CKA_ID 01, label "rsa") and an EC P-256 key pair (CKA_ID 02, label "ec"),
# each with a self-signed certificate under the same CKA_ID and label (made with openssl, written with
# pkcs11-tool from Debian opensc). Then: export SOFTHSM2_CONF=DIR/softhsm2.conf
set -euo pipefail
dir=$(mkdir -p "$1" && cd "$1" && pwd)
module=/usr/lib/softhsm/libsofthsm2.so
rm -rf "$dir/tokens" && mkdir -p "$dir/tokens" "$dir/keys"
printf 'directories.tokendir = %s\nobjectstore.backend = file\nlog.level = ERROR\n' "$dir/tokens" > "$dir/softhsm2.conf"
export SOFTHSM2_CONF="$dir/softhsm2.conf"
softhsm2-util --init-token --free --label LPTOKEN --pin 123456 --so-pin 12345678 >/dev/null
keys="$dir/keys"
openssl req -x509 -newkey rsa:2048 -nodes -keyout "$keys/rsa.key" -out "$keys/rsa.crt" -days 3650 \
	-subj "/CN=RSA Test/O=Tordafen" -addext "basicConstraints=critical,CA:FALSE" -addext "keyUsage=critical,digitalSignature,nonRepudiation,keyEncipherment" 2>/dev/null
openssl req -x509 -newkey ec -pkeyopt ec_paramgen_curve:P-256 -nodes -keyout "$keys/ec.key" -out "$keys/ec.crt" -days 3650 \
	-subj "/CN=EC Test/O=Tordafen" -addext "basicConstraints=critical,CA:FALSE" -addext "keyUsage=critical,digitalSignature,keyAgreement" 2>/dev/null
for name in rsa ec; do
	id=$([ $name = rsa ] && echo 01 || echo 02)
	openssl pkcs8 -topk8 -nocrypt -in "$keys/$name.key" -outform DER -out "$keys/$name.key.der"
	openssl x509 -in "$keys/$name.crt" -outform DER -out "$keys/$name.crt.der"
	openssl pkey -in "$keys/$name.key" -pubout -outform DER -out "$keys/$name.pub.der"
	for type in privkey:key.der pubkey:pub.der cert:crt.der; do
		pkcs11-tool --module "$module" --token-label LPTOKEN --login --pin 123456 \
			--write-object "$keys/$name.${type#*:}" --type "${type%%:*}" --id $id --label $name >/dev/null
	done
done
echo "export SOFTHSM2_CONF=$dir/softhsm2.conf"
