#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that copy-dependencies put in target/aars
# (their classes onto the class path: the test-scope ones of androidx.test into test-classes), then
# compiles src/main/res with the AARs' resources through Debian's aapt, giving R.java for every
# package and target/resources.ap_, which Robolectric loads (see test_config.properties).
set -e
t=target
rm -rf $t/aar
mkdir -p $t/classes $t/test-classes $t/aar $t/generated-sources/r
res=() packages=com.google.android.gms
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -q -o "$aar" -d "$dir"
  case $name in androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # unzip exits 11 for a jar that holds nothing but META-INF
    [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d $out || [ $? = 11 ]; }
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J $t/generated-sources/r -F $t/resources.ap_
