package com.velvevo.util;

import java.util.Random;

import com.velvevo.pb.app.CountryConfig;

/**
 * Registration state and the trial check. A name and key are kept in the record store only once
 * they pass the check, and they are checked again at every start. Until then the program runs as
 * a trial, which ends TRIAL_DAYS after the first start, or at once if the clock stands before it.
 */
public final class TrialCheck {

    private static final String STORE = "3";
    private static final long TRIAL_DAYS = 30;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private boolean registered = false;
    private boolean trialExpired = false;
    private String registeredName = "";

    /**
     * Reads the stored registration and the first start, and checks both again.
     */
    public final void loadState() {
        RecordStoreManager rsm = RecordStoreManager.getInstance();
        byte[] name = rsm.readRecord(STORE, "nm");
        byte[] key = rsm.readRecord(STORE, "ky");
        registered = false;
        if (name != null && key != null && check(new String(name), new String(key))) {
            registered = true;
            registeredName = new String(name);
        }

        long now = System.currentTimeMillis();
        byte[] first = rsm.readRecord(STORE, "tr");
        long firstStart = now;
        if (first == null) {
            rsm.writeRecord(String.valueOf(now).getBytes(), STORE, "tr");
        } else {
            try {
                firstStart = Long.parseLong(new String(first));
            } catch (NumberFormatException e) {
                firstStart = 0;
            }
        }
        trialExpired = now < firstStart || now - firstStart > TRIAL_DAYS * DAY;
    }

    public final boolean isRegistered() {
        return registered;
    }

    public final boolean isTrialExpired() {
        return trialExpired;
    }

    /**
     * Keeps the name and key only when they pass the check.
     */
    public final boolean register(String name, String key) {
        if (!check(name, key)) {
            return false;
        }
        RecordStoreManager rsm = RecordStoreManager.getInstance();
        rsm.writeRecord(name.getBytes(), STORE, "nm");
        rsm.writeRecord(key.getBytes(), STORE, "ky");
        registered = true;
        registeredName = name;
        return true;
    }

    public final String getRegisteredName() {
        return registeredName;
    }

    public final String getRegistrationInfo() {
        return registeredName;
    }

    /**
     * The id that the test edition's unlock number belongs to, made once and kept in the record
     * store.
     */
    public static String loadInstallId() {
        RecordStoreManager rsm = RecordStoreManager.getInstance();
        byte[] id = rsm.readRecord(STORE, "id");
        if (id != null) {
            return new String(id);
        }
        Random random = new Random(System.currentTimeMillis());
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 15; i++) {
            buffer.append((char) ('0' + (random.nextInt() >>> 1) % 10));
        }
        String installId = buffer.toString();
        rsm.writeRecord(installId.getBytes(), STORE, "id");
        return installId;
    }

    /**
     * The test edition checks the unlock number of the install id; the others check the key
     * against the name.
     */
    private static boolean check(String name, String key) {
        if (CountryConfig.isTestEdition()) {
            String installId = loadInstallId();
            return key.equals(RpnCalculator.evaluate(installId, CountryConfig.buildParamsWithVersion()))
                    || key.equals(RpnCalculator.evaluate(installId, CountryConfig.buildParamsForCountry()));
        }
        return new NameMatcher().match(name, key);
    }
}
