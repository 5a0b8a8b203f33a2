package com.velvevo.pb.app;

/**
 * English language resource file. This translates all the interface string from
 * Chinese to English.
 */
public class Resource extends LocaleBundle {

    /**
     * Default constructor to initialize the translation mapping
     */
    public Resource() {
        // Command labels; keys such as cmd_pinyin_off and cmd_pinyin_on, or cmd_kanji and
        // cmd_kana, come in pairs for the two states of one setting.
        values.put("cmd_open", "Open");
        values.put("cmd_register", "Register");
        values.put("cmd_exit", "Exit");
        values.put("cmd_about", "About");
        values.put("cmd_help", "Help");
        values.put("cmd_goto", "Goto");
        values.put("cmd_home", "Home");
        values.put("cmd_back", "Back");
        values.put("cmd_pinyin_off", "Pinyin Off");
        values.put("cmd_pinyin_on", "Pinyin On");
        values.put("cmd_romaji_off", "Romaji Off");
        values.put("cmd_romaji_on", "Romaji On");
        values.put("cmd_tip", "Tip");
        values.put("cmd_del_favr", "Del");
        values.put("cmd_add_favr", "Add Favr");
        values.put("cmd_related","Related");
        values.put("cmd_simplified","Simplified");
        values.put("cmd_traditional","Traditional");
        values.put("cmd_kanji","Kanji");
        values.put("cmd_kana","Kana");
        values.put("cmd_voice","Voice");
        values.put("cmd_volume_up","Volume Up");
        values.put("cmd_volume_down","Volume Down");
        values.put("cmd_later", "Later");
        values.put("cmd_search", "Search");
        values.put("cmd_continue", "Continue");
        values.put("cmd_detail", "Detail");
        
        // Texts for the current phrase, related phrases, favourites and search results.
        values.put("string_curr_phrase", "Your phrase");
        values.put("string_related_phrases", "Related Phrases");
        values.put("string_search_result","Search Result");
        values.put("string_add_success", "This phrase has been added to your favorites category.");
        values.put("string_search_intr", "Input a key word or phrase:");
        values.put("string_match", "Exact Match");
        values.put("string_unfind", "Your search didn't return any result.");
        
        // About-screen and support labels.
        values.put("string_copyright", "(c)2006-2007 ExampleCo LLC. All rights reserved.");
        values.put("string_URL", "URL");//get support
        values.put("string_support", "Support");//get support
        values.put("string_version", "Version");//product version

        // string_registered_start ends with a space and string_registered_end starts with a
        // period, so the two read as one sentence when a name is placed between them.
        values.put("string_registered_start", "This product is registered to ");//to whom registered
        values.put("string_registered_end", ". Thanks!");//thanks
        values.put("string_registered_success", "This product has registered.Thanks!");//success&thanks
        // This value begins with two spaces, which are kept as part of the text.
        values.put("string_registered_intr", "  Sound is available only in Basic category before you register. Please purchase a license key either at www.phrasebook.example or from where you downloaded this software.");//prompt
        values.put("string_registered_failed", "Registration failed. Please check your name and unlock number.");//failure
        values.put("string_registered_name", "Name:");//input name
        values.put("string_registered_key", "License key:");//input serial key
        values.put("string_registered_IMEI", "IMEI:");

        values.put("string_success", "Success");
        values.put("string_failed", "Failed");


        // string_left through string_down are bracketed direction labels.
        values.put("title_about", "About");
        values.put("title_help", "Help");
        values.put("string_left", "[Left]");
        values.put("string_right", "[Right]");        
        values.put("string_up", "[Up]");
        values.put("string_down", "[Down]");
        values.put("title_alert", "Attention");

        // Here error_memory is a plain statement with no question, unlike the Resource_en and
        // Resource_zh versions, which ask whether to continue or exit.
        values.put("error_media", "Sound capability error. Please email support@phrasebook.example for assistance.");
        values.put("error_memory", "This software requires at least 2MB free memory to run.");
        values.put("error_screen", "Screen size too small. Please email support@phrasebook.example for assistance.");
        values.put("error_unpinyin", "Your screen size is too small for this function. Please email support@phrasebook.example for assistance.");
    }
}
