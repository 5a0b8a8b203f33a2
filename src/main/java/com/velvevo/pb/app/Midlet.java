/*
 * Starts the phrase book. The constructor registers the single instance and builds the loading
 * canvas. On its first call, startApp shows that canvas and, if the device reports enough memory,
 * starts a thread whose run method loads resources and then builds the forms. loadResources
 * reports its progress steps to the loading canvas in order and reads the saved volume at the end;
 * destroyApp writes the volume back. Other classes reach this object through getInstance and read
 * its public fields; the form and resource fields stay null until the loading thread sets them.
 */
package com.velvevo.pb.app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import com.velvevo.util.AudioPlayer;
import com.velvevo.util.BitmapFont;
import com.velvevo.util.FontRenderer;
import com.velvevo.util.LogManager;
import com.velvevo.util.PinYinConverter;
import com.velvevo.util.RecordStoreManager;
import com.velvevo.util.RomajiConverter;
import com.velvevo.util.TraditionalConverter;
import com.velvevo.util.TrialCheck;

/**
 * This is the main class for Phrase Book. It controls the loading of the
 * phrase data and resources and creates the forms once loading is done in
 * MIDlet.run() method.
 */
public class Midlet extends MIDlet implements Runnable {
    public static final int UPPER = 0;
    public static final int IN = 1;

    public Display display;

    public Form searchForm;
    public MainMenuForm mainForm;
    
    public TipForm tipForm;
    public PhraseForm cateForm;      // form for category
    public PhraseForm2 searchResu;   // form for search result
    public OptionsForm relatedResu;  // form for related phrase
    public HelpForm2 helpForm;      // form for help
    public AboutForm aboutForm;  // form for about
    public RegisterForm registerForm;// form for registration
    public GotoForm subcList;
    public FontRenderer adfFont;
    public BitmapFont pinYinFont;
    public PinYinConverter pinYin;
    public boolean m_b_g2b = false;

    public boolean m_bKata = false;

    private boolean started;
    public DeviceCheck deviceCheck;
    public AudioPlayer audioRes;          // audio resources

    public CountryConfig config;
    /**
     * Set by the constructor; getInstance returns null before the MIDlet has been constructed.
     */
    private static Midlet instance;

    public RomajiConverter  romaji;
    public TraditionalConverter traditional;
    public TrialCheck regManager;
    
    public LoadingCanvas loadView;// displayable for loading progress
    private Thread loadThread = null;  // for load resources

    private String dataDir;        

    public PhraseBrowser model;
    public CandidateCanvas backForm;
    /**
     * Playback volume, which is 50 until loadVolume replaces it with the stored value; destroyApp
     * saves it again.
     */
    public int volumeValue = 50;

    public static ExceptionAlert exceptionAlert;// display Alert

    public boolean miniMode = false;
    public boolean noPinyinMode = false;

    /**
     * This is 0 before loading and 30 once the font and MP3-check stage has run; loadResources
     * uses it to skip that stage on a later call.
     */
    private int loadStep = 0;
    
    public Midlet() {
        // instance is assigned first, so getInstance works for every object built afterwards,
        // including the GotoForm that is passed instance instead of this.
        instance = this;
        config = CountryConfig.getInstance();
        dataDir = CountryConfig.getProductName();
        loadView = new LoadingCanvas(dataDir);

        display = Display.getDisplay(this);
        exceptionAlert = new ExceptionAlert(display);
        // Marks the next startApp call as the first one, so loading starts only once even if the
        // MIDlet is paused and resumed.
        started = true;
    }

    public void run() {
        // If loading stops early because MP3 is not supported, no forms are created and the
        // loading canvas stays on screen.
        if(!loadResources()) return;
        relatedResu = new OptionsForm(dataDir, this);

        // ensureFits decides the branch, and only the true branch makes the main menu current. In
        // the false branch every form is built again with a new OptionsForm, and the display is
        // left on the loading canvas.
        if(relatedResu.ensureFits())
        {
            mainForm = new MainMenuForm(dataDir, this);
            subcList = new GotoForm(dataDir,instance);

            cateForm = new PhraseForm(dataDir, this);
            searchResu = new PhraseForm2(dataDir, this);
            tipForm = new TipForm(dataDir,this);
            aboutForm = new AboutForm(this);
            registerForm = new RegisterForm(dataDir, this);
            searchForm = new SearchForm( dataDir, this);

            display.setCurrent(mainForm);
        } else{
            mainForm = new MainMenuForm(dataDir, this);
            subcList = new GotoForm(dataDir,instance);

            cateForm = new PhraseForm(dataDir, this);
            relatedResu = new OptionsForm(dataDir, this);
            searchResu = new PhraseForm2(dataDir, this);
            tipForm = new TipForm(dataDir,this);
            aboutForm = new AboutForm(this);
            registerForm = new RegisterForm(dataDir, this);
            searchForm = new SearchForm( dataDir, this);
        }
    }

    private boolean loadResources() {
        // Font loading and the MP3 check run only while loadStep is below 30. loadStep is set to
        // 30 before the MP3 check, so when that check fails and load is called again, the second
        // pass skips this block and continues at step 3.
        if(loadStep < 30)
        {
            // Progress values are tenths of the bar in LoadingCanvas, so 1 is 10% and 10 is full;
            // step 7 is never reported, so the bar jumps from 6 to 8.
            loadView.setProgress(1);

            loadView.setProgress(2);
            if(CountryConfig.isSupportedCountry())
            {
                adfFont = new FontRenderer();
                adfFont.load();
            }
            loadStep =30;
            if(!deviceCheck.supportsMp3())
                return false;
        }

        loadView.setProgress(3);
        if(CountryConfig.isChineseMain()) {
            pinYin = new PinYinConverter();
            pinYin.load();
            // Both the Chinese and the Japanese branch create pinYinFont; if both conditions hold,
            // the Japanese branch's font replaces the first one.
            pinYinFont = new BitmapFont();
            pinYinFont.loadFont();
        }
        loadView.setProgress(4);
        if(CountryConfig.isJapanese()) {
            romaji = new RomajiConverter();
            romaji.load();
            pinYinFont = new BitmapFont();
            pinYinFont.loadFont();
        }
        loadView.setProgress(5);
        if(CountryConfig.isChineseSimplified()) {
            traditional = new TraditionalConverter();
            traditional.load();
        }
        loadView.setProgress(6);
        model = new PhraseBrowser(this);
        model.initStore();

        loadView.setProgress(8);
        // Without phrase data, audioRes stays null.
        if(CountryConfig.hasPhraseData())
            audioRes = new AudioPlayer(this, CountryConfig.getVoicePath(), 30000);
        loadView.setProgress(9);
        regManager = new TrialCheck();
        regManager.loadState();

        loadView.setProgress(10);
        loadVolume();
        return true;
    }
    /**
     * Returns instance in order to allow other instance to access the midlet
     * object.
     *@return instance
     */
    public static synchronized Midlet getInstance() {
        return instance;
    }
    
    /**
     * Start phrasebook application
     */
    protected void startApp() {
        if (started) {
            started = false;

            LogManager.getInstance("phrasebook");
            LogManager.clearLog();
            // deviceCheck must exist before the load thread starts, because loadResources asks it
            // about MP3 support.
            deviceCheck = new DeviceCheck(this);

            // The loading canvas is shown before the memory check; if memory is short, load is
            // never called and the canvas stays up with an empty bar.
            display.setCurrent(loadView);
            loadStep = 0;
            if(deviceCheck.hasEnoughMemory())
                load();
        }
    }

    /**
     * Starts a thread that loads the resources of the phrase book
     */
    public void load() {
        // Each call makes a new thread that runs run, which calls loadResources again.
        loadThread = new Thread(this);
        loadThread.start();
    }


    /**
     * Destroy the application when Midlet manager required
     * @param unconditional
     */
    protected void destroyApp(boolean unconditional) {
         // Saves the current volume so that the next loadVolume restores it.
         saveVolume();
    }

    /**
     * Pause the Midlet
     */
    protected void pauseApp() {
    }

    private void saveVolume()
    {
        // Stores the volume as its decimal text, so 50 becomes the characters "50", in record "2"
        // under "vo".
        byte[] ba = new Integer(volumeValue).toString().getBytes();
        RecordStoreManager rsm = RecordStoreManager.getInstance();
        rsm.writeRecord(ba,"2","vo");
    }
    private void loadVolume()
    {
        byte[] ba = null;
        RecordStoreManager rsm = RecordStoreManager.getInstance();
        ba = rsm.readRecord("2","vo");
        // A missing record keeps the default of 50. A record whose text is not a whole number
        // makes parseInt throw NumberFormatException on the loading thread.
        if(ba != null) {
            volumeValue = Integer.parseInt(new String(ba));
        }
    }

}
