@echo off
rem Installs the HiAI engine (the APKs unpacked beside this script) on the connected phone.
cd /d "%~dp0"
for %%f in (*.apk) do adb install -r "%%f"
