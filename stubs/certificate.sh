#!/bin/bash
# Makes, once, the stand-in server's key for the names that the app calls over https (keystore.p12)
# and a trust store that holds its certificate (truststore.p12), which the tests' JVM is pointed at
# with javax.net.ssl.trustStore.
# usage: certificate.sh <output folder>
set -euo pipefail
out=$1
[ -s "$out/truststore.p12" ] && exit 0
mkdir -p "$out"
rm -f "$out/keystore.p12" "$out/payments.crt"
keytool -genkeypair -alias payments -keyalg RSA -keysize 2048 -validity 3650 -dname CN=payments.example \
    -ext SAN=dns:payments.example,dns:registration.example,dns:api.example,dns:backend.example,dns:gameserver.example,dns:game-api.example,dns:game-server.example,dns:wallet-api.example,dns:wallet-backend.example \
    -storetype PKCS12 -keystore "$out/keystore.p12" -storepass changeit
keytool -exportcert -alias payments -keystore "$out/keystore.p12" -storepass changeit -file "$out/payments.crt"
keytool -importcert -noprompt -alias payments -file "$out/payments.crt" -storetype PKCS12 \
    -keystore "$out/truststore.p12" -storepass changeit
