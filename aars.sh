#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs listed in target/aars.txt (compile) and
# target/test-aars.txt (test), puts their classes on the class paths, and has aapt make R for the
# app and for each library package with resources, and the resource apk that Robolectric reads.
set -eu
cd "$(dirname "$0")"
rm -rf target/aar
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
i=0
res=()
packages=()
unpack() {
	local list=$1 classes=$2 aars aar d jar
	IFS=: read -r -a aars < "$list" || true
	for aar in "${aars[@]}"; do
		i=$((i + 1))
		d=target/aar/$i
		unzip -qo "$aar" -d "$d"
		if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$classes"; fi
		for jar in "$d"/libs/*.jar; do
			if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
		done
		if [ "$classes" = target/classes ] && [ -d "$d/res" ]; then
			res+=(-S "$d/res")
			packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
		fi
	done
}
unpack target/aars.txt target/classes
unpack target/test-aars.txt target/test-classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J target/generated-sources/r -F target/resources.ap_
