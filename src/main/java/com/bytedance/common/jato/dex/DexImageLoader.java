/*
 * Builds and merges ART profiles for a secondary dex file on API 26 and up. prepareCompilation
 * calls createFinalProfile, which opens the dex, writes its class descriptors to a list file and
 * passes that list to the converter binary from install to make an intermediate profile. It then
 * folds that profile, and on API 27 and up the dex's current profile, into the secondary profile
 * through mergeProfiles. The profile paths depend on the API level. The static installed flag lets
 * later install calls skip extraction. mergeProfiles holds both the ProfileChoreographer and
 * DexImageLoader class monitors, so merges run one at a time.
 */
package com.bytedance.common.jato.dex;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.system.Os;
import android.text.TextUtils;

import com.bytedance.common.jato.Jato;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dalvik.system.DexFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Prepares profiles for secondary dex files with the help of a bundled converter binary.
 */
@Keep
public class DexImageLoader {

    /**
     * Returns the version of the loader.
     *
     * @return the version of the loader.
     */
    public static String getVersion() {
        return VERSION;
    }

    // Command execution is not available; always reports failure.
    private static int runCommand(String[] cmds) {
        return -1;
    }

    /**
     * Copies the asset named binName to binPath and returns binPath's absolute path, or null on an
     * IOException.
     */
    public static String extractAssetsFile(Context context, String binName, File binPath) {
        // Each method that starts this way first hands its arguments to PatchProxy.proxy; a
        // non-null result is cast to the return type and returned instead of running the body.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, binName, binPath}, null, changeQuickRedirect, true, "01743c2b48dca6295f06cfa7404584fc");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        try {
            // Copies the asset in 1024-byte chunks. Any IOException gives null rather than a path
            // and removes the partial copy, and install treats null as a failed extraction.
            InputStream is = context.getAssets().open(binName);
            // The nested try blocks close the output stream and then the input stream when a step
            // throws, then rethrow. An IOException reaches the outer catch; any other Throwable
            // leaves the method without deleting binPath.
            try {
                FileOutputStream os = new FileOutputStream(binPath);
                try {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = is.read(buffer);
                        // read returns -1 at end of stream, which ends the loop; 0 can only come
                        // from an empty buffer, so it also stops rather than spinning.
                        if (read <= 0) {
                            break;
                        }
                        os.write(buffer, 0, read);
                    }
                } catch (Throwable th) {
                    os.close();
                    throw th;
                }
                os.close();
            } catch (Throwable th) {
                is.close();
                throw th;
            }
            is.close();
            return binPath.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            binPath.delete();
            return null;
        }
    }

    /**
     * Returns true only when file is an existing regular file and delete succeeds; a directory or
     * missing path gives false and is left alone.
     */
    public static boolean deleteFile(File file) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "c55a2a98ab1ac35faf4844592a59caa7");
        if (patchProxyResult != null) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return file.isFile() && file.exists() && file.delete();
    }

    /**
     * Secondary-dex profiles are handled only from API 26; below that, the profile getters return
     * null and createFinalProfile does nothing.
     */
    public static boolean supportSecondaryProfile() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Exactly API 26 uses the legacy layout, with the profile beside the dex and no separate
     * current profile.
     */
    private static boolean supportLegacySecondaryProfile() {
        return Build.VERSION.SDK_INT == 26;
    }

    public static boolean supportProfile() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * Makes sure currentProfile can exist. The parent directory is created with mkdir, one level
     * only, when neither the profile nor the directory exists. The result is createNewFile's, so
     * an existing file gives false, not an error.
     */
    private static boolean ensureSecondaryProfile(File currentProfile) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{currentProfile}, null, changeQuickRedirect, true, "fc11f1a07841ba1b775780f44662db1c");
        if (patchProxyResult != null) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        File profileDir = new File(currentProfile.getParent());
        // Trace: if the profile exists, nothing is checked; else if its directory exists, it goes
        // on; else mkdir runs, and a failure (e.g. a missing grandparent) throws IOException.
        if (!(currentProfile.exists() || profileDir.exists() || profileDir.mkdir())) {
            throw new IOException("Could not create the profile directory: " + currentProfile);
        }
        return currentProfile.createNewFile();
    }

    /**
     * A list counts as valid only when it is non-null, exists and has non-zero length; each
     * failing case is logged and gives false.
     */
    private static boolean isListValid(File list) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, "63a7e4167e041f619e296514f116a72e");
        if (patchProxyResult != null) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (list == null || !list.exists()) {
            Jato.getListener().logError("invalid sortedlist:" + list);
            return false;
        } else if (list.length() != 0) {
            return true;
        } else {
            Jato.getListener().logError("empty sortedlist:" + list);
            return false;
        }
    }

    /**
     * Uses the same rule as isListValid: null, missing or zero-length profiles give false after a
     * log.
     */
    private static boolean isProfileValid(File profile) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{profile}, null, changeQuickRedirect, true, "82460edca3f2cc916e895ce1014a1274");
        if (patchProxyResult != null) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (profile == null || !profile.exists()) {
            Jato.getListener().logError("invalid profile:" + profile);
            return false;
        } else if (profile.length() != 0) {
            return true;
        } else {
            Jato.getListener().logError("empty profile:" + profile);
            return false;
        }
    }

    /**
     * Example for "/data/x/a.dex": on API 26 this gives "/data/x/a.dex.prof"; on API 27 and up,
     * "/data/x/oat/a.dex.prof"; below 26, null.
     */
    public static File getSecondaryProfile(String dexPath) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{dexPath}, null, changeQuickRedirect, true, "62f32cc5db664c2060113021b8e780d7");
        if (patchProxyResult != null) {
            return (File) patchProxyResult.result;
        }
        if (!supportSecondaryProfile()) {
            return null;
        }
        if (supportLegacySecondaryProfile()) {
            return new File(dexPath + ".prof");
        }
        File dexFile = new File(dexPath);
        return new File(new File(dexFile.getParent(), "oat"), dexFile.getName() + ".prof");
    }

    /**
     * Example for "/data/x/a.dex" on API 27 and up: "/data/x/oat/a.dex.cur.prof". On API 26 and
     * below there is no current profile, so null.
     */
    public static File getSecondaryCurrentProfile(String dexPath) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{dexPath}, null, changeQuickRedirect, true, "07cbd0c46bbe6df36c80648a75a4f06e");
        if (patchProxyResult != null) {
            return (File) patchProxyResult.result;
        }
        if (supportSecondaryProfile() && !supportLegacySecondaryProfile()) {
            File dexFile = new File(dexPath);
            return new File(new File(dexFile.getParent(), "oat"), dexFile.getName() + ".cur.prof");
        }
        return null;
    }

    /**
     * Chains list, profile and merge steps for one dex. Its PatchProxy calls use the nested
     * class's own changeQuickRedirect.
     */
    @Keep
    public static class ProfileChoreographer {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns "<location>.prof.intermediate" only if it is a non-empty file after the command;
         * an invalid list, empty or missing location, failed install or an exception gives null.
         */
        private static File createProfileFromList(Context context, String location, File list) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, location, list}, null, changeQuickRedirect, true, "be97c20036215dfc5f290776055e4f38");
            if (patchProxyResult != null) {
                return (File) patchProxyResult.result;
            }
            if (!isListValid(list)) {
                return null;
            }
            if (TextUtils.isEmpty(location)) {
                Jato.getListener().logError("illegal dex location.");
                return null;
            }
            File dex = new File(location);
            if (!dex.exists()) {
                Jato.getListener().logError("dex location does not exist.");
                return null;
            }
            File profile = new File(location + ".prof.intermediate");
            File converter = DexImageLoader.install(context);
            if (converter != null) {
                try {
                    // The command's return code is ignored; success is judged only by
                    // isProfileValid on the target path. The arguments are joined into one string
                    // so sh -c parses them.
                    DexImageLoader.runCommand(new String[]{"sh", "-c", converter.toString() + " --create-profile-from=" + list.toString() + " --apk=" + dex.toString() + " --dex-location=" + dex.getName() + " --reference-profile-file=" + profile.toString()});
                    if (isProfileValid(profile)) {
                        return profile;
                    }
                } catch (Exception e) {
                    Jato.getListener().logError(e.toString());
                }
            }
            return null;
        }

        /**
         * Reverse of createProfileFromList: returns the list file only if it is non-empty after
         * the command, otherwise null.
         */
        private static File dumpProfileToList(Context context, String location, File profile) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, location, profile}, null, changeQuickRedirect, true, "698bc4e2dc000e83add59079550c415b");
            if (patchProxyResult != null) {
                return (File) patchProxyResult.result;
            }
            if (!isProfileValid(profile)) {
                return null;
            }
            if (TextUtils.isEmpty(location)) {
                Jato.getListener().logError("illegal dex location.");
                return null;
            }
            File dex = new File(location);
            if (!dex.exists()) {
                Jato.getListener().logError("dex location does not exist.");
                return null;
            }
            File converter = DexImageLoader.install(context);
            if (converter != null) {
                // The list sits beside the converter and is keyed by dex name and API level, e.g.
                // a.dex on API 28 becomes "<loader dir>/a.dex.v28.plist".
                File list = new File(converter.getParent() + "/" + dex.getName() + ".v" + Build.VERSION.SDK_INT + ".plist");
                try {
                    // The output goes to the list through the shell's ">" redirection, which is
                    // why the command runs through sh -c.
                    DexImageLoader.runCommand(new String[]{"sh", "-c", converter.toString() + " --profile-file=" + profile.toString() + " --apk=" + dex.toString() + " --dex-location=" + dex.getName() + " --dump-classes-and-methods > " + list.toString()});
                    if (isListValid(list)) {
                        return list;
                    }
                } catch (Exception e) {
                    Jato.getListener().logError(e.toString());
                }
            }
            return null;
        }

        /**
         * Merge currentProfile to mainProfile,
         * if deleteCurrentWhenSuccess is true, then currentProfile will be reset.
         * Note that main profile will be created if it does not exist.
         * This is a synchronized operation
         */
        private static synchronized File mergeProfiles(Context context, File currentProfile, File mainProfile, boolean deleteCurrentWhenSuccess) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, currentProfile, mainProfile, new Byte(deleteCurrentWhenSuccess ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "a498f384cfe62df9e6fdbf9c7aebdee4");
            if (patchProxyResult != null) {
                return (File) patchProxyResult.result;
            }
            // The method is already synchronized on ProfileChoreographer.class; this block also
            // takes DexImageLoader.class, so both monitors are held during the merge.
            synchronized (DexImageLoader.class) {
                // Returns null when currentProfile is null, missing or empty, or when there is no
                // main profile, such as below API 26, where getSecondaryProfile returns null.
                if (!isProfileValid(currentProfile) || mainProfile == null) {
                    return null;
                }
                try {
                    // Only the side effect matters here. A thrown IOException goes to the outer
                    // catch, which logs the canonical-path message whatever the cause.
                    ensureSecondaryProfile(mainProfile);
                    // Canonical paths make two spellings of one file compare equal, e.g.
                    // "oat/../oat/a.prof" and "oat/a.prof", so a profile is never merged into
                    // itself.
                    if (TextUtils.equals(currentProfile.getCanonicalPath(), mainProfile.getCanonicalPath())) {
                        Jato.getListener().logError("Skip identical currentProfile and referenceProfile");
                        return mainProfile;
                    }
                    File converter = DexImageLoader.install(context);
                    Jato.getListener().logError("Try to merge current profile:" + currentProfile + " with reference profile:" + mainProfile);
                    // If install fails, no merge is tried and mainProfile is returned without
                    // validation, possibly as the empty file ensureSecondaryProfile just made.
                    if (converter != null) {
                        try {
                            // Return codes: 0 clears the current profile, 1 keeps both, 2 clears
                            // both, 3 and 4 only log, and any other value, including runCommand's
                            // -1, logs an unknown error.
                            int ret = DexImageLoader.runCommand(new String[]{"sh", "-c", converter + " --profile-file=" + currentProfile.toString() + " --reference-profile-file=" + mainProfile.toString()});
                            boolean clearMain = false;
                            boolean clearCur = false;
                            if (ret == BIN_RETURN_CODE_COMPILE) {
                                Jato.getListener().logError("Profiles merged successfully, clear reference profile.");
                                clearCur = true;
                            } else if (ret == BIN_RETURN_CODE_SKIP_COMPILATION) {
                                Jato.getListener().logError("There is not enough new information added by the current profiles, skip.");
                            } else if (ret == BIN_RETURN_CODE_BAD_PROFILES) {
                                Jato.getListener().logError("Bad profiles in merging " + currentProfile + " and " + mainProfile + ", do clean-up.");
                                clearMain = true;
                                clearCur = true;
                            } else if (ret == BIN_RETURN_CODE_ERROR_IO || ret == BIN_RETURN_CODE_ERROR_LOCKING) {
                                Jato.getListener().logError("IO error while reading profiles " + currentProfile + " and " + mainProfile);
                            } else {
                                Jato.getListener().logError("Unknown error code while processing profiles " + currentProfile + " and " + mainProfile);
                            }
                            // Clearing happens only when deleteCurrentWhenSuccess is set. Both
                            // calls in createFinalProfile pass false, so neither file is touched
                            // there.
                            if (deleteCurrentWhenSuccess && clearCur) {
                                DexImageLoader.deleteFile(currentProfile);
                                // The current profile is recreated empty rather than left absent,
                                // so its path stays in place.
                                currentProfile.createNewFile();
                            }
                            if (deleteCurrentWhenSuccess && clearMain) {
                                DexImageLoader.deleteFile(mainProfile);
                            }
                            // A result comes back only for codes 0 or 1 with a non-empty main
                            // profile; e.g. code 1 with a freshly created empty main profile still
                            // gives null.
                            if ((ret != BIN_RETURN_CODE_COMPILE && ret != BIN_RETURN_CODE_SKIP_COMPILATION) || !isProfileValid(mainProfile)) {
                                Jato.getListener().logError("Failed to merge reference profile:" + mainProfile);
                                mainProfile = null;
                            }
                        } catch (Exception e) {
                            Jato.getListener().logError(e.toString());
                            return null;
                        }
                    }
                    return mainProfile;
                } catch (Exception e) {
                    Jato.getListener().logError("Exception in mergeProfile getting getCanonicalPath");
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * Turns each dotted class name into a type descriptor, e.g. "com.a.B" becomes "Lcom/a/B;".
         * A null DexFile gives an empty list, and an exception during enumeration keeps the
         * entries read so far.
         */
        public static ArrayList dumpClassesFromDexFile(DexFile df) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{df}, null, changeQuickRedirect, true, "465022697d0faabc7bcc64c3f72ee8d7");
            if (patchProxyResult != null) {
                return (ArrayList) patchProxyResult.result;
            }
            ArrayList classList = new ArrayList();
            if (df == null) {
                return classList;
            }
            try {
                Enumeration<String> itemList = df.entries();
                while (itemList.hasMoreElements()) {
                    classList.add("L" + itemList.nextElement().replace('.', '/') + ";");
                }
            } catch (Exception e) {
                Jato.getListener().logError("exception dumping classes.");
            }
            return classList;
        }

        /**
         * Returns true at once below API 26. Otherwise it returns true only if the secondary
         * profile is non-empty by the end, whether it was made by this call or earlier.
         */
        private static boolean createFinalProfile(Context context, String location, String optimizedDirectory) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, location, optimizedDirectory}, null, changeQuickRedirect, true, "0ac3f296c41d25fe9af675edfdf92f83");
            if (patchProxyResult != null) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
            if (!DexImageLoader.supportSecondaryProfile()) {
                return true;
            }
            DexFile df = null;
            try {
                // Flags 0 load the dex with default options; optimizedDirectory is where the
                // runtime puts its optimized output.
                df = DexFile.loadDex(location, optimizedDirectory, 0);
            } catch (IOException ex) {
                Jato.getListener().logError("open dexfile failed.");
                return false;
            }
            ArrayList<String> dexClasses = dumpClassesFromDexFile(df);
            try {
                df.close();
            } catch (IOException ex) {
                // The class list is already read; a failed close changes nothing here.
            }
            File secondaryProfile = DexImageLoader.getSecondaryProfile(location);
            // The list is written to "<location>.list" and replaces any earlier content, since
            // append is false.
            File list = new File(location + ".list");
            // With no classes, list and intermediate profile are skipped and only the existing
            // secondary profile is checked.
            if (dexClasses.size() != 0) {
                FileWriter fileWriter = null;
                BufferedWriter bufferWriter = null;
                try {
                    fileWriter = new FileWriter(list, false);
                    bufferWriter = new BufferedWriter(fileWriter);
                    // A newline is written before each entry, so two classes give "\nLa;\nLb;": a
                    // leading blank line and no trailing newline.
                    for (int i = 0; i < dexClasses.size(); i++) {
                        bufferWriter.newLine();
                        bufferWriter.write(dexClasses.get(i));
                    }
                    // Closing here flushes the buffer before createProfileFromList reads the file;
                    // the second close in finally has no effect on an already closed stream.
                    bufferWriter.close();
                    fileWriter.close();
                    File realProfile = createProfileFromList(context, location, list);
                    if (isProfileValid(realProfile)) {
                        // The intermediate profile is merged with the flag false, so the file at
                        // "<location>.prof.intermediate" is kept.
                        mergeProfiles(context, realProfile, secondaryProfile, false);
                    }
                } catch (Exception e) {
                    Jato.getListener().logError("error write list " + e.toString());
                } finally {
                    try {
                        if (bufferWriter != null) {
                            bufferWriter.close();
                        }
                        if (fileWriter != null) {
                            fileWriter.close();
                        }
                    } catch (Exception e) {
                        // close failures are ignored
                    }
                }
            }
            if (!isProfileValid(secondaryProfile)) {
                return false;
            }
            // On API 27 and up the runtime's current profile is also folded in. That merge's
            // result does not change the return value.
            if (DexImageLoader.supportSecondaryProfile() && !supportLegacySecondaryProfile()) {
                mergeProfiles(context, DexImageLoader.getSecondaryCurrentProfile(location), secondaryProfile, false);
            }
            return true;
        }

        /**
         * Returns whatever createFinalProfile returns.
         */
        public static boolean prepareCompilation(Context context, String location, String optimizedDirectory) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, location, optimizedDirectory}, null, changeQuickRedirect, true, "9f82d6055f97013476212a68a280c6b5");
            if (patchProxyResult != null) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
            if (createFinalProfile(context, location, optimizedDirectory)) {
                return true;
            }
            return false;
        }
    }

    /**
     * A null array gives null, and an array holding any null element is returned unchanged, e.g.
     * {"a", null}. Only fully non-null arrays reach DexTricksNativeHolder.
     */
    public static String[] getCompileOptions(String[] options) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{options}, null, changeQuickRedirect, true, "8788a26689cfc473b3842b9b6eaa6f45");
        if (patchProxyResult != null) {
            return (String[]) patchProxyResult.result;
        }
        int i = 0;
        if (options == null) {
            return null;
        }
        while (i < options.length) {
            if (options[i] == null) {
                return options;
            }
            i++;
        }
        return DexTricksNativeHolder.getCompileOptions(options);
    }

    /**
     * Returns the converter file in the private "image_loader" directory, or null if it cannot be
     * extracted or is still missing afterward.
     */
    public static File install(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "a5c6a6e54e54f386fed9924df59579a4");
        if (patchProxyResult != null) {
            return (File) patchProxyResult.result;
        }
        // Once installed is set, the path is returned without checking that the file still exists.
        if (installed) {
            return new File(context.getDir(LOADER_DIR_NAME, Context.MODE_PRIVATE), BINARY_NAME);
        }
        File loaderDir = context.getDir(LOADER_DIR_NAME, Context.MODE_PRIVATE);
        if (!loaderDir.exists()) {
            loaderDir.mkdir();
        }
        File converter = new File(loaderDir, BINARY_NAME);
        if (!converter.exists()) {
            // The asset name carries the API level, e.g. "converter28" on API 28, but it is always
            // extracted to the fixed name "converter".
            String binName = BINARY_NAME + Build.VERSION.SDK_INT;
            if (extractAssetsFile(context, binName, converter) == null) {
                Jato.getListener().logError("extract failed.");
                return null;
            }
        }
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // Octal 0744 gives the owner read, write and execute rights and everyone else
                // read. A failure is only logged, and the existence check below still decides the
                // result.
                Os.chmod(converter.getAbsolutePath(), 0744);
            } catch (Throwable th) {
                Jato.getListener().logError("failed to chmod, go on anyway.");
            }
        }
        if (!converter.exists()) {
            return null;
        }
        installed = true;
        return converter;
    }

    /**
     * Registers dexPath with the hidden android.app.DexLoadReporter by reflection, using the path
     * itself as its only class path entry. Below API 26 it returns true and does nothing; any
     * reflective exception gives false.
     */
    public static boolean registerDexProfileToJit(String dexPath) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{dexPath}, null, changeQuickRedirect, true, "bca451ae425a4916d47c1113bad0bb3c");
        if (patchProxyResult != null) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        boolean success = true;
        if (supportSecondaryProfile()) {
            try {
                Class<?> reporterClass = Class.forName("android.app.DexLoadReporter");
                Method singleton = reporterClass.getDeclaredMethod("getInstance", new Class[0]);
                singleton.setAccessible(true);
                // getInstance is static, so the receiver argument passed to invoke is ignored.
                Object reporter = singleton.invoke(reporterClass, new Object[0]);
                Method reg = reporterClass.getDeclaredMethod("registerSecondaryDexForProfiling", new Class[]{String.class, String[].class});
                reg.setAccessible(true);
                reg.invoke(reporter, new Object[]{dexPath, new String[]{dexPath}});
            } catch (Exception ex) {
                success = false;
                Jato.getListener().logError(ex.toString());
                ex.printStackTrace();
            }
        }
        return success;
    }

    private static final String BINARY_NAME = "converter";
    private static final String LOADER_DIR_NAME = "image_loader";
    /**
     * Exit codes that mergeProfiles maps to keep-or-clear decisions and to whether it returns the
     * main profile.
     */
    private static final int BIN_RETURN_CODE_COMPILE = 0;
    private static final int BIN_RETURN_CODE_SKIP_COMPILATION = 1;
    private static final int BIN_RETURN_CODE_BAD_PROFILES = 2;
    private static final int BIN_RETURN_CODE_ERROR_IO = 3;
    private static final int BIN_RETURN_CODE_ERROR_LOCKING = 4;

    public static final String VERSION = "1";

    /**
     * Passed to every PatchProxy.proxy call in the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by install only after the converter file is confirmed to exist; nothing in this class
     * resets it.
     */
    private static boolean installed;
}
