/*
 * Supplies the base English strings at the end of every bundle chain that
 * ResourceBundle.loadBundle builds for the name com.velvevo.pb.app.Resource. Each entry maps a key
 * to display text in the shared protected table. Lookup falls through to this table only when the
 * locale bundles in front of it lack the key.
 */
package com.velvevo.pb.app;

/**
 * Default (English) resource bundle.
 */
public class Resource extends ResourceBundle {

    /**
     * Base bundle, loaded by the name com.velvevo.pb.app.Resource. Locale bundles such as
     * Resource_en are chained in front of it, so any key they lack resolves here.
     * Class.newInstance needs this public no-arg constructor.
     */
    public Resource() {
        // The cmd_ keys label menu commands; RelatedForm, for one, builds its Command objects from
        // cmd_back, cmd_voice and the script and volume keys here.
        table.put("cmd_open", "Open");

        table.put("cmd_register", "Register");

        table.put("cmd_exit", "Exit");

        table.put("cmd_about", "About");

        table.put("cmd_help", "Help");

        table.put("cmd_goto", "Goto");

        table.put("cmd_home", "Home");

        table.put("cmd_back", "Back");

        // On and Off labels come in pairs because RelatedForm shows only one of each pair at a
        // time, chosen by the phrase state.
        table.put("cmd_pinyin_off", "Pinyin Off");

        table.put("cmd_pinyin_on", "Pinyin On");

        table.put("cmd_romaji_off", "Romaji Off");

        table.put("cmd_romaji_on", "Romaji On");

        table.put("cmd_tip", "Tip");

        table.put("cmd_del_favr", "Del");

        table.put("cmd_add_favr", "Add Favr");

        table.put("cmd_related", "Related");

        table.put("cmd_simplified", "Simplified");

        table.put("cmd_traditional", "Traditional");

        table.put("cmd_kanji", "Kanji");

        table.put("cmd_kana", "Kana");

        table.put("cmd_voice", "Voice");

        table.put("cmd_volume_up", "Volume Up");

        table.put("cmd_volume_down", "Volume Down");

        table.put("cmd_later", "Later");

        table.put("cmd_search", "Search");

        table.put("cmd_continue", "Continue");

        table.put("cmd_detail", "Detail");

        table.put("string_curr_phrase", "Your phrase");

        table.put("string_related_phrases", "Related Phrases");

        table.put("string_search_result", "Search Result");

        table.put("string_add_success", "This phrase has been added to your favorites category.");

        table.put("string_search_intr", "Input a key word or phrase:");

        table.put("string_match", "Exact Match");

        table.put("string_unfind", "Your search didn't return any result.");

        table.put("string_copyright", "(c)2006-2007 ExampleCo LLC. All rights reserved.");

        table.put("string_URL", "URL");

        table.put("string_support", "Support");

        table.put("string_version", "Version");

        // The trailing space here and the leading period in string_registered_end show that the
        // two are joined around text placed between them.
        table.put("string_registered_start", "This product is registered to ");

        table.put("string_registered_end", ". Thanks!");

        table.put("string_registered_success", "This product has registered.Thanks!");

        // The two leading spaces are part of the stored value and are returned as they are.
        table.put("string_registered_intr", "  Sound is available only in Basic category before you register. Please purchase a license key either at www.phrasebook.example or from where you downloaded this software.");

        table.put("string_registered_failed", "Registration failed. Please check your name and unlock number.");

        table.put("string_registered_name", "Name:");

        table.put("string_registered_key", "License key:");

        table.put("string_registered_IMEI", "IMEI:");

        table.put("string_success", "Success");

        table.put("string_failed", "Failed");

        // title_ keys are kept apart from cmd_ keys with the same text, such as cmd_about and
        // title_about, so a command label and a screen title can differ per locale.
        table.put("title_about", "About");

        table.put("title_help", "Help");

        table.put("string_left", "[Left]");

        table.put("string_right", "[Right]");

        table.put("string_up", "[Up]");

        table.put("string_down", "[Down]");

        table.put("title_alert", "Attention");

        table.put("error_media", "Sound capability error. Please email support@phrasebook.example for assistance.");

        // Under an en locale this text is never reached, because Resource_en holds its own
        // error_memory and is searched first.
        table.put("error_memory", "This software requires at least 2MB free memory to run.");

        table.put("error_screen", "Screen size too small. Please email support@phrasebook.example for assistance.");

        table.put("error_unpinyin", "Your screen size is too small for this function. Please email support@phrasebook.example for assistance.");
    }
}
