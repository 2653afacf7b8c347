#!/bin/bash
# Unpacks the AAR libraries' classes and resources, then runs Debian's aapt: R for the app and
# each library, the resources apk, and the test config that points Robolectric at them.
set -e
cd "$(dirname "$0")/.."
out=$(realpath -m "${1:-target}")
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
	apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
res=()
for aar in "$out"/aar/*.aar; do
	name=$(basename "$aar" .aar)
	dir="$out/aar/$name"
	rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
	case "$name" in monitor-*) classes="$out/test-classes" ;; *) classes="$out/classes" ;; esac
	mkdir -p "$classes"
	for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$j" ] && (cd "$classes" && jar xf "$j")
	done
	[ -d "$dir/res" ] && res+=(-S "$dir/res")
done
gen="$out/generated-sources/r"
mkdir -p "$gen" src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	${EXTRA_RES:+-S "$EXTRA_RES"} -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	-J "$gen" -F "$out/resources.ap_" \
	--extra-packages com.actionbarsherlock:android.support.v7.cardview:com.daimajia.slider.library:com.mixpanel.android
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_resource_apk=$out/resources.ap_
android_custom_package=id.telkom.hbali
PROPS
