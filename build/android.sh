#!/bin/sh
# Run by Maven at generate-sources: unpacks the AARs that the dependency plugin copied to target/aar,
# puts their classes on the class paths, writes the R classes that their code uses, and makes the
# library's R and packaged resources (with zxing's) for the code and for Robolectric.
set -e
cd target
R=generated-sources/r
mkdir -p $R classes test-classes
for aar in aar/*/*.aar; do
  d=${aar%.aar}
  out=classes; case $d in aar/test/*) out=test-classes;; esac
  rm -rf $d && unzip -q $aar -d $d
  for jar in $d/classes.jar $d/libs/*.jar; do
    [ -f $jar ] && unzip -qo $jar -d $out -x META-INF/MANIFEST.MF
  done
done
# R classes of the AARs (zxing's comes from aapt below), with unique ids: most only tag views.
ls aar/*/*/R.txt | grep -v zxing | xargs awk -v R=$R '
function finish() { if (out) { print (cls ? "}}" : "}") > out; close(out) } }
FNR == 1 {
  finish(); cls = ""; m = FILENAME; sub(/R\.txt$/, "AndroidManifest.xml", m)
  while ((getline line < m) > 0) if (match(line, /package="[^"]+"/)) pkg = substr(line, RSTART + 9, RLENGTH - 10)
  close(m); path = pkg; gsub(/\./, "/", path); system("mkdir -p " R "/" path)
  out = R "/" path "/R.java"; print "package " pkg "; public final class R {" > out
}
{
  if ($2 != cls) { print (cls ? "}" : "") " public static final class " $2 " {" > out; cls = $2 }
  if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); print "public static int[] " $3 " = new int[] " v ";" > out }
  else print "public static int " $3 " = " ($2 == "styleable" ? $4 : 2145386496 + ++id) ";" > out
}
END { finish() }'
aapt package -f -m --non-constant-id --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res -S aar/main/zxing-android-embedded-4.3.0/res \
  --extra-packages com.google.zxing.client.android -J $R -F wandkit.ap_
