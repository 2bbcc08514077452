#!/bin/sh
# Stand-in for the app's API server, which can't be had here: regenerates its TLS key material.
#   stubs/apistub/server.p12               server key pair (CN=localhost) + the client cert, trusted
#   src/main/assets/directline.p12         the app's store: client key pair + the server cert, trusted
#   src/main/assets/certificates/server.crt  the server certificate (PEM), also trusted by the app
# Both stores: PKCS12, password "directline". Written in the legacy PKCS12 format
# (3DES/RC2 + SHA-1 MAC), which every Android version and every JDK can read.
# Needs keytool (JDK 17). Run from anywhere: sh stubs/apistub/keys.sh
set -eu
HERE=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$HERE/../.." && pwd)
ASSETS="$ROOT/src/main/assets"
PASS=directline
KT="keytool -J-Dkeystore.pkcs12.legacy=true"
TMP=$(mktemp -d)
trap 'rm -rf "$TMP"' EXIT

mkdir -p "$ASSETS/certificates"
rm -f "$HERE/server.p12" "$ASSETS/directline.p12" "$ASSETS/certificates/server.crt"

# Server key pair: RSA 2048, 10000 days, CN=localhost, SAN localhost + 127.0.0.1.
$KT -genkeypair -alias server -keyalg RSA -keysize 2048 -sigalg SHA256withRSA -validity 10000 \
    -dname "CN=localhost" -ext "SAN=DNS:localhost,IP:127.0.0.1" \
    -ext "KU=digitalSignature,keyEncipherment" -ext "EKU=serverAuth" \
    -storetype PKCS12 -keystore "$HERE/server.p12" -storepass "$PASS" -keypass "$PASS"

# Client key pair: same parameters; its own CN so the two certificates never share a subject.
$KT -genkeypair -alias client -keyalg RSA -keysize 2048 -sigalg SHA256withRSA -validity 10000 \
    -dname "CN=directline-client" -ext "SAN=DNS:localhost,IP:127.0.0.1" \
    -ext "KU=digitalSignature,keyEncipherment" -ext "EKU=clientAuth" \
    -storetype PKCS12 -keystore "$ASSETS/directline.p12" -storepass "$PASS" -keypass "$PASS"

# Exchange the certificates: each store trusts the other side.
$KT -exportcert -rfc -alias server -keystore "$HERE/server.p12" -storepass "$PASS" \
    -file "$ASSETS/certificates/server.crt"
$KT -exportcert -rfc -alias client -keystore "$ASSETS/directline.p12" -storepass "$PASS" \
    -file "$TMP/client.crt"
$KT -importcert -noprompt -alias server -file "$ASSETS/certificates/server.crt" \
    -storetype PKCS12 -keystore "$ASSETS/directline.p12" -storepass "$PASS"
$KT -importcert -noprompt -alias client -file "$TMP/client.crt" \
    -storetype PKCS12 -keystore "$HERE/server.p12" -storepass "$PASS"

# For curl (OpenSSL 3 needs -legacy for this PKCS12 format):
#   openssl pkcs12 -legacy -in src/main/assets/directline.p12 -passin pass:directline \
#       -nodes -clcerts -out /tmp/client.pem
#   curl --cert /tmp/client.pem --cacert src/main/assets/certificates/server.crt \
#       https://localhost:8443/api/subjects -H "token: ..."
echo "written: $HERE/server.p12 $ASSETS/directline.p12 $ASSETS/certificates/server.crt"
