/*
 * MIDlet entry point that owns every screen and shared resource as public fields. The constructor
 * builds the loading canvas and display; the first startApp creates the Layout, shows the loading
 * canvas and, if the memory check passes, starts a thread whose run loads fonts, language data,
 * the model, audio, registration and the saved volume while advancing the progress bar, then
 * builds the forms. destroyApp writes the volume back to storage.
 */
package com.velvevo.pb.app;

import com.velvevo.util.AdfFont;
import com.velvevo.util.AudioResource;
import com.velvevo.util.DebugMode;
import com.velvevo.util.PinYin;
import com.velvevo.util.PinYinFont;
import com.velvevo.util.RecordStorage;
import com.velvevo.util.RegManager;
import com.velvevo.util.Romaji;
import com.velvevo.util.Traditional;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet implements Runnable {

    public static final int UPPER = 0;
    public static final int IN = 1;

    public Display display;
    public Form searchForm;
    public MainForm mainForm;
    public TipForm tipForm;
    public CateForm cateForm;
    public SearchResultForm searchResu;
    public RelatedForm relatedResu;
    public HelpForm helpForm;
    public AboutForm aboutForm;
    public RegisterForm registerForm;
    public SubcList subcList;
    public AdfFont adfFont;
    public PinYinFont pinYinFont;
    public PinYin pinYin;
    public boolean m_b_g2b = false;
    public boolean m_bKata = false;
    private boolean started;
    public Layout layout;
    public AudioResource audioRes;
    public Config config;
    /**
     * Set in the constructor and returned by getInstance, so other classes can reach this MIDlet.
     */
    private static Midlet instance;

    public Romaji romaji;

    public Traditional traditional;
    public RegManager regManager;


    public Main loadView;
    private Thread loadThread = null;
    private String appTitle;

    public Model model;

    public HnhItem backForm;

    /**
     * Default volume, replaced during loading by any value saveVolume stored earlier.
     */
    public int volumeValue = 50;

    public static ExceptionInfo ei;

    public boolean miniMode = false;
    public boolean noPinyinMode = false;

    private int loadStep = 0;

    public Midlet() {
        instance = this;
        config = Config.getInstance();
        appTitle = Config.getProductName();
        loadView = new Main(appTitle);
        display = Display.getDisplay(this);

        ei = new ExceptionInfo(display);
        // started lets startApp do its setup only on the first call; later calls, such as after a
        // pause, do nothing.
        started = true;
    }

    public void run() {
        // On false the current screen stays as it is, either the loading canvas or the mp3 alert.
        if (!loadResources()) return;

        relatedResu = new RelatedForm(appTitle, this);
        // The size check runs on a RelatedForm built before the other forms; only when it passes
        // does the main form become current.
        boolean bigEnough = ((HnhItem)relatedResu).checkScreenSize();

        if (bigEnough) {
            // MainForm reads the model's names, so it is created only after loadResources
            // succeeds.
            mainForm = new MainForm(appTitle, this);
            subcList = new SubcList(appTitle, Midlet.getInstance());
            cateForm = new CateForm(appTitle, this);
            searchResu = new SearchResultForm(appTitle, this);
            tipForm = new TipForm(appTitle, this);
            aboutForm = new AboutForm(this);
            registerForm = new RegisterForm(appTitle, this);
            searchForm = new SearchForm(appTitle, this);

            display.setCurrent(mainForm);
        } else {
            mainForm = new MainForm(appTitle, this);
            subcList = new SubcList(appTitle, Midlet.getInstance());
            cateForm = new CateForm(appTitle, this);
            relatedResu = new RelatedForm(appTitle, this);
            searchResu = new SearchResultForm(appTitle, this);
            tipForm = new TipForm(appTitle, this);
            aboutForm = new AboutForm(this);
            registerForm = new RegisterForm(appTitle, this);
            searchForm = new SearchForm(appTitle, this);
        }
    }

    private boolean loadResources() {
        // loadStep guards the font and mp3 step: it is set to 30 before the check, so a later call
        // on this instance starts at step 3; startApp resets it to 0 before the first load.
        if (loadStep < 30) {

            // Main treats these values as tenths of the bar, so 1 through 10 advance it from a
            // tenth to full.
            loadView.setProgress(1);
            loadView.setProgress(2);

            if (Config.isAsia()) { //如果是亚洲国家的应用
                adfFont = new AdfFont();
                adfFont.load();
            }


            loadStep = 30;
            //加载字体和布局后检查是否支持mp3
            if (!layout.checkMp3Support()) {
                return false;
            }
        }

        loadView.setProgress(3);
        //对于中国应用，加载拼音

        if (Config.isChina()) {
            pinYin = new PinYin();
            pinYin.load();

            pinYinFont = new PinYinFont();
            pinYinFont.load();
        }

        loadView.setProgress(4);
        //对于日本应用，加载Romaji
        if (Config.isJapan()) {
            romaji = new Romaji();
            romaji.load();

            pinYinFont = new PinYinFont();
            pinYinFont.load();
        }

        loadView.setProgress(5);
        if (Config.isChinaCore()) {
            traditional = new Traditional();
            traditional.load();
        }


        loadView.setProgress(6);
        model = new Model(this);
        model.initCache();

        loadView.setProgress(8);
//加载音频
        if (Config.hasFullFeatures()) {
            audioRes = new AudioResource(this, Config.getVoicePath(), 30000);
        }

        loadView.setProgress(9);
        // Loaded here so MainForm's Register command can call isRegistered.
        regManager = new RegManager();
        regManager.load();

        loadView.setProgress(10);
        loadVolume();

        return true;
    }

    public static synchronized Midlet getInstance() {
        return instance;
    }

    protected void startApp() {
        // Clearing the flag first keeps a later startApp from rebuilding the layout or starting a
        // second loading thread.
        if (started) {
            started = false;

            DebugMode.init("phrasebook");
            DebugMode.start();

            // Layout reads its size from loadView, built in the constructor, and must exist before
            // loadResources calls checkMp3Support.
            layout = new Layout(this);
            display.setCurrent(loadView);

            loadStep = 0;
            // When memory is short, checkMemory shows its alert and the loading thread is not
            // started.
            if (layout.checkMemory()) {
                load();
            }

        }
    }

    public void load() {
        // Loading runs on its own thread so startApp can return while resources load and progress
        // repaints are processed.
        loadThread = new Thread(this);
        loadThread.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        saveVolume();
    }

    private void saveVolume() {
        // The volume is stored as its decimal digits, so 75 becomes the bytes of "75", under the
        // record keys "2" and "vo".
        Integer intIns = new Integer(volumeValue);
        String tempString = intIns.toString();
        byte[] tempSString = tempString.getBytes();
        RecordStorage store = RecordStorage.getInstance();
        store.save(tempSString, "2", "vo");
    }

    private void loadVolume() {
        RecordStorage store = RecordStorage.getInstance();
        byte[] tempByte = store.load("2", "vo");
        // Null means nothing was saved, so the default of 50 stays; otherwise the stored digits
        // are parsed back into an int.
        if (tempByte != null) {
            volumeValue = Integer.parseInt(new String(tempByte));
        }
    }

}
