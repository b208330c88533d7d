#!/bin/sh
# Stand-in for the app's servers: makes the certificate of the local stub server (stubserver.StubServer).
# Usage: stubs/make-certs.sh TARGETDIR
#   TARGETDIR/stub-server.p12  key and self-signed certificate for every fixed https host (-Dstub.keystore)
#   TARGETDIR/stub-trust.p12   trust store holding that certificate (-Djavax.net.ssl.trustStore)
# Password of both: changeit. Does nothing when both files exist.
set -e
dir=${1:?usage: make-certs.sh TARGETDIR}
[ -f "$dir/stub-server.p12" ] && [ -f "$dir/stub-trust.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/stub-server.p12" "$dir/stub-trust.p12" "$dir/stub-server.cer"
san=dns:user.ucenter.example,dns:user.example,dns:tools.example,dns:uc.vendor.example
san=$san,dns:cdn.vendor.example,dns:cdn.agreements.example,dns:localhost,ip:127.0.0.1
keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stub-server" -ext "SAN=$san" -storetype PKCS12 \
  -keystore "$dir/stub-server.p12" -storepass changeit -keypass changeit
keytool -exportcert -alias stub-server -keystore "$dir/stub-server.p12" -storepass changeit \
  -file "$dir/stub-server.cer"
keytool -importcert -noprompt -alias stub-server -file "$dir/stub-server.cer" -storetype PKCS12 \
  -keystore "$dir/stub-trust.p12" -storepass changeit
rm -f "$dir/stub-server.cer"
