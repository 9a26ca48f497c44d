/*
 * Starts the application. main reads command-line options into the shared PlaybookUtils.
 * initialize then derives the installation and data folders, prepares the log folder, prunes old
 * .txt logs, sets the licence file path and merges saved preferences, and only after that does
 * launch hand control to JavaFX. start chooses the first screen: if a licence file exists and its
 * stored e-mail still verifies as OK, the main window opens directly; otherwise the login screen
 * does. Command-line values take priority over preferences, and all settings live in PlaybookUtils
 * so the controllers can read them.
 */
package it.alratec.playbook;

import it.alratec.language.Language;
import it.alratec.security.HardwareInfo;
import it.alratec.security.LicenceValidator;
import it.alratec.security.User;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Optional;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * Start Playbook 
 */


public class PlaybookMain extends Application {
    
    /**
     * Shared settings holder; main fills it before launch, and start and both controllers read
     * this same instance.
     */
    static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
    
    static Language l = Language.getInstance();
    
    private Scene scene;
    private Parent root;
    
    
    private User loggedUser;
    
    @Override
    public void start(Stage primaryStage) throws Exception {
        
        LogUtils.getLogger().debug("Start");
        // Stored first because showLogin, showMain and later LoginController all place their
        // scenes on this stage.
        playbookUtils.setStage(primaryStage);
        
        if (new File(playbookUtils.getBaseDirLicenzaFile()).exists()) {
            //check licenza
            
            LicenceValidator lv = new LicenceValidator();
            
            // The file supplies the stored e-mail, which is verified again as LoginController
            // does; the second result replaces the first in PlaybookUtils.
            playbookUtils.setLh(lv.leggiFileLicenza(playbookUtils.getBaseDirLicenzaFile()));
            playbookUtils.setLh(lv.verifica(playbookUtils.getLh().getEmail(), false));
            // Any code other than OK sends the user to the login screen instead of stopping the
            // application.
            if (!playbookUtils.getLh().getCode().equals("OK")) {
                showLogin();
            } else  {
                showMain();
            } 
        } else {
            showLogin();
        }
    }
    
    /**
     *Launch applications.
     *Input parameter.
     * @param args 
     */
    public static void main(String[] args) {
        
        try{
            System.out.println("Start application.");

            // Location of the code containing PlaybookUtils, printed for diagnosis; initialize
            // derives folders from the same location.
            URL path = playbookUtils.getClass().getProtectionDomain().getCodeSource().getLocation();
            System.out.println("Application : " + path.toString());
            System.out.println("Application Path: " + path.getPath());
            
            //start per verificare path per check file licenza e altri.
            for(int i = 0; i < args.length ; i++){
                
                System.out.println(i + " - " + args[i]);
                
                // Example: lang=en gives lang and en, while debug gives just debug; an option that
                // needs a value but has no = makes vArg[1] throw, which the catch below turns into
                // exit status 1.
                String[] vArg = (args[i]).split("=");
                
                //argomenti: debug, lang=, sport=, folder=; altrimenti file di input
                switch (vArg[0]) {
                    case "debug":
                        playbookUtils.setDebug(true);
                        break;
                    case "lang":
                        
                        playbookUtils.setLanguage(vArg[1]);
                        // Any of lang, sport or folder sets this flag, and checkPreference then
                        // ignores every preference it guards, not only the one given.
                        playbookUtils.setCommandLine(true);
                        break;
                    case "sport":
                        playbookUtils.setSportType(vArg[1]);
                        playbookUtils.setCommandLine(true);
                        break;
                    case "folder":
                        playbookUtils.setBaseDir(vArg[1]);
                        playbookUtils.setCommandLine(true);
                        break;
                    default:
                        // Anything else is taken as the file to open, using the text before any =
                        // sign.
                        playbookUtils.setInputFileWork(vArg[0]);
                        break;
                }

            }
            
            // Must run before launch: start relies on the licence path and folders set there, and
            // a failure here exits before any window appears.
            initialize();

            launch(PlaybookMain.class, args);
            
        } catch (Exception e){
            e.printStackTrace();
            System.exit(1);
        }
        
        
        
    }
    
    /**
     * A folder option wins outright. Otherwise an installed playbook.jar puts data under the
     * user's home, and any other location uses the code location itself as the base folder.
     */
    private static void initialize() throws Exception {

        InetAddress addr = java.net.InetAddress.getLocalHost();
        String hostname = addr.getHostName();
        
        if (playbookUtils.getBaseDir().isEmpty()) {
            
            URI applicationPath = playbookUtils.getClass().getProtectionDomain().getCodeSource().getLocation().toURI();
            if (applicationPath.toString().indexOf("/playbook.jar") != -1) {
                //avviato da playbook.jar installato.
                File f = new File(applicationPath);
                String p;

                System.out.println("f: " + f.getAbsolutePath());
                System.out.println("f1: " + f.getParent());
                
                p = f.getParent();
                
                System.out.println("p2: " + p);
                System.out.println("p3: " + f.getParent().toString());
                
                // The pattern matches a backslash followed by app, so C:\Program Files
                // (x86)\Playbook\app becomes C:\Program Files (x86)\Playbook; data goes to
                // Desktop\Playbook in the user's home.
                if (HardwareInfo.isWindows()) {
                    //   C:\Program Files (x86)\Playbook\app\
                    p = p.split("\\\\app")[0];
                    System.out.println("p: " + p);
                    playbookUtils.setApplicationPath(p);
                    
                    
                    playbookUtils.setBaseDir(System.getProperty("user.home") + File.separatorChar + "Desktop" 
                                + File.separatorChar + "Playbook");
                    
                    // Only the Desktop folder itself is created here; the Playbook folder below it
                    // is made later with mkdirs.
                    File fDesktop = new File(System.getProperty("user.home") + File.separatorChar + "Desktop"); 
                    if (!fDesktop.exists()) {
                        
                        if (!fDesktop.mkdir()) {
                            throw new Exception(System.getProperty("user.home") + File.separatorChar + "Desktop");
                        }
                    }
                    
                } else {
                    //   /usr/share/Playbook/lib/app
                    
                    p = p.split("/lib/app")[0];
                    // Cutting at /lib/app turns /usr/share/Playbook/lib/app into
                    // /usr/share/Playbook; data then goes to Playbook directly in the user's home,
                    // not the desktop.
                    System.out.println("p: " + p);
                    playbookUtils.setApplicationPath(p);
                    
                    playbookUtils.setBaseDir(System.getProperty("user.home") + File.separatorChar + "Playbook");
                }
                
                
            } else {
                //da quallungue altra parte gestisce il path corrente.
                playbookUtils.setBaseDir(applicationPath.getPath());
                // When running from a build folder or a jar with another name, the data and
                // application paths are both the code location.
                playbookUtils.setApplicationPath(playbookUtils.getBaseDir());
            }
        } else {
            //getBaseDir valorizzato.
            playbookUtils.setApplicationPath(playbookUtils.getBaseDir());
        }
        
        //se non esiste la BaseDir la creo, operazione durante lo start.
        if (!new File(playbookUtils.getBaseDir()).exists()) {
            
            // A false result from mkdirs throws, and main then exits with status 1.
            File f = new File(playbookUtils.getBaseDir());
            // mkdirs() also creates the missing parents of the base dir.
            if (!f.mkdirs()) { 
                throw new Exception("Impossibile creare BaseDir: " + playbookUtils.getBaseDir());
            } 
        }
        
        // Logs live in a logs folder under the base folder, e.g. base/logs/playbook.log.
        String logDir = playbookUtils.getBaseDir() + File.separatorChar + "logs";
        String logFilename = logDir + File.separatorChar + "playbook.log";

        // Published as the system property logFilename before the first logging call in this
        // method.
        System.setProperty("logFilename", logFilename);

        //set Level Debug. 
        if (playbookUtils.getDebug()) {
            // Only the debug option raises the root level; without it the configured level stays.
            LogManager.getRootLogger().setLevel(Level.DEBUG);
        }
        
        int maxLogBackup = 10;
         
        
        File fileDirLog = new File(logDir);
        if (!fileDirLog.exists()) {
            // A plain mkdir suffices because the base folder was ensured above.
            if (!fileDirLog.mkdir()) {
                throw new Exception("Impossibile creare logFilename: " + logFilename);
            }
        }
        
        LogUtils.getLogger().info("getBaseDir: " + playbookUtils.getBaseDir());
        LogUtils.getLogger().info("logFilename: " + logFilename);
        LogUtils.getLogger().info("user.home: " + System.getProperty("user.home"));
        LogUtils.getLogger().info("Application path: " + playbookUtils.getApplicationPath());
        
        // This filter will only include files ending with .txt
        FilenameFilter logFilefilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                String lowercaseName = name.toLowerCase();
                // Lower-casing first makes LOG.TXT match too; playbook.log does not end in .txt,
                // so it is never listed.
                if (lowercaseName.endsWith(".txt")) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        File[] fileLog = fileDirLog.listFiles(logFilefilter);
        // Sorting compares path names, so the end of the array holds the names that sort last.
        Arrays.sort(fileLog);
        
        //clean old file 
        int j = 0;
        
        // Walks from the last name down to index 1, counting with j; a file is deleted once j
        // exceeds maxLogBackup, so the 11 last-sorted files survive and index 0 is never visited.
        // Example with 15 files: indexes 14 to 4 are kept, 3 to 1 are deleted, and 0 is kept.
        for (int i = fileLog.length - 1; i > 0; i--) {
            LogUtils.getLogger().debug("File log: " + fileLog[i].getAbsolutePath());
            if (j > maxLogBackup) {
                //elimino i
                fileLog[i].delete();
            }
            j++;
        }
        
        
        // One licence file per host name, e.g. host pc1 gives base/pc1.playbook.lic, which start
        // and LoginController both read.
        playbookUtils.setBaseDirLicenzaFile( playbookUtils.getBaseDir() +  File.separatorChar + hostname + ".playbook.lic");
        
        //Carico File preferences.ini relativo pannello controllo. Creo l'oggetto preferences.
        playbookUtils.loadPreference();
        
        //assegna alle variabili esterne informazioni caricate da preferences.
        checkPreference();
        
        
    }
    
    //startup check if there are preference passed to PlaybookMain via args.
    private static void checkPreference() {
        //Leggo valori ini se presenti nel main di start controllo se erano
        //gia valorizzati da command line vence sempre command line.
        
        //Opzioni corrette sport=calcio lang=it folder=C:\works
        //Se non trova nessuna directory di lavoro le legge dal ini
        
        if ((playbookUtils.getPreference().getBaseDirDiagrammi() != null) &&
                (!playbookUtils.getPreference().getBaseDirDiagrammi().isEmpty())) {
            //controllo command line se compilato lo setto diversamente lasco quello di default
            if (!playbookUtils.getCommandLine()) {
                // The saved diagram folder is used only when no command-line option was given;
                // with any option, or with no saved folder, it falls back to Diagrammi under the
                // base folder, and in every branch the work folder starts equal to it.
                playbookUtils.setBaseDirDiagrammi(playbookUtils.getPreference().getBaseDirDiagrammi());
                playbookUtils.setBaseDirWork(playbookUtils.getBaseDirDiagrammi());
            } else {
                playbookUtils.setBaseDirDiagrammi(playbookUtils.getBaseDir() + File.separatorChar + "Diagrammi");
                playbookUtils.setBaseDirWork(playbookUtils.getBaseDirDiagrammi());
            }
            
        } else {
            playbookUtils.setBaseDirDiagrammi(playbookUtils.getBaseDir() + File.separatorChar + "Diagrammi");
            playbookUtils.setBaseDirWork(playbookUtils.getBaseDirDiagrammi());
            
        }
        
        LogUtils.getLogger().debug("BaseDirDiagrammi=" + playbookUtils.getBaseDirDiagrammi());
        
        // Only the last folder level is created; a failure is just logged, and LoginController
        // later shows its missing-folder notice.
        if (!new File(playbookUtils.getBaseDirDiagrammi()).isDirectory()) {
            LogUtils.getLogger().debug("Directory Diagrammi non presente.");
            File f = new File(playbookUtils.getBaseDirDiagrammi());
            if (!f.mkdir()) {
                LogUtils.getLogger().error("Directory Diagrammi errore creazione.");
            }
        }
        
        
        //se la chiavi sono presenti e compilate le assegno
        if ((playbookUtils.getPreference().getLanguage() != null) &&
                (!playbookUtils.getPreference().getLanguage().isEmpty())) {
            //controllo command line se compilato lo lascio diversamente lo setto da preferences
            if (!playbookUtils.getCommandLine()) {
                //command line vuota.
                playbookUtils.setLanguage(playbookUtils.getPreference().getLanguage());
            } 
            // Logged whenever a saved language exists, even when a command-line value took
            // precedence.
            LogUtils.getLogger().debug("Licence language: " + playbookUtils.getPreference().getLanguage());
        } else { 
            LogUtils.getLogger().debug("Language: null");
        }
        
        if ((playbookUtils.getPreference().getSport() != null) &&
                (!playbookUtils.getPreference().getSport().isEmpty())) {

            // The saved sport is lower-cased before use, e.g. Calcio becomes calcio; a sport given
            // on the command line is kept as typed.
            if (!playbookUtils.getCommandLine()) {
                //command line vuota.
                playbookUtils.setSportType(playbookUtils.getPreference().getSport().toLowerCase());
            }
            LogUtils.getLogger().debug("Licenze sport: " + playbookUtils.getPreference().getSport());
        }  else {            
            LogUtils.getLogger().debug("Sport: null");
        }
        
        
        
    }
    
    
      /**
     * Show Login interface.
     *
     * @return
     * @throws Exception - thrown fron loader.load method.
     */
    private Parent showLogin() throws Exception {

        LogUtils.getLogger().debug("Start");

        String fxml = "it/alratec/playbook/Login.fxml";
        
        // The loaded tree is kept in PlaybookUtils so LoginController can clear it when switching
        // to the main screen.
        playbookUtils.setParent(FXMLLoader.load(getClass().getClassLoader().getResource(fxml)));
        playbookUtils.getStage().setScene(new Scene(playbookUtils.getParent()));
        
        playbookUtils.getStage().setTitle(l.getProp(playbookUtils.getLanguage(), "version"));
            
            playbookUtils.getStage().getIcons().add(new Image("it/alratec/images/pannello_controllo/logo.png"));

            // The login window takes the size of its FXML layout and cannot be resized, unlike the
            // main window.
            playbookUtils.getStage().sizeToScene();
            playbookUtils.getStage().centerOnScreen();
            
            playbookUtils.getStage().setResizable(false);
            playbookUtils.getStage().show();
            
            // Set only on this login path; showMain does not touch it.
            playbookUtils.setIsFirstTime(true);

        return root;
    }
    
     /**
     * Show Main interface.
     *
     * @return
     * @throws Exception - thrown fron loader.load method.
     */
    public Parent showMain() throws Exception {

        LogUtils.getLogger().debug("Start");

        String fxml = "it/alratec/playbook/PlaybookMain.fxml";
        
        LogUtils.getLogger().debug(getClass().getClassLoader().getResource(fxml).toString());

        // Unlike LoginController.showMainOld, the root and scene stay in this object's fields
        // rather than in PlaybookUtils, and a theme stylesheet is added.
        root = FXMLLoader.load(getClass().getClassLoader().getResource(fxml));
        scene = new Scene(root);
        playbookUtils.getStage().setScene(scene);
        
        // Only the exact value Dark selects the dark sheet; any other theme name gets the default
        // sheet.
        if (playbookUtils.getPreference().getThemes().equals("Dark")) {
            scene.getStylesheets().add(getClass().getResource("PlaybookMainDark.css").toExternalForm());
        } else {
            scene.getStylesheets().add(getClass().getResource("PlaybookMain.css").toExternalForm());
        }
        
        playbookUtils.getStage().getIcons().add(new Image("it/alratec/images/pannello_controllo/logo.png"));
        
        
        
        // Closing then asks for confirmation; OK ends the platform, otherwise the event is
        // consumed and the window stays open.
        Platform.setImplicitExit(false);
        scene.getWindow().setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(final WindowEvent ev) {
                
                final Alert alert = new Alert(Alert.AlertType.CONFIRMATION);

                alert.setTitle("Esci");
                alert.setHeaderText(Language.getInstance().getProp(playbookUtils.getLanguage(), "msg.exit"));
                
                final Optional<ButtonType> result = alert.showAndWait();

                if (result.get() == ButtonType.OK) {
                    Platform.exit();
                } else {
                    ev.consume();
                }
                        
            }
        });
        
        playbookUtils.setPlaybookTitle();
        
        
       
        Screen screen = Screen.getPrimary();
        Rectangle2D bounds = screen.getBounds();

        // The stage takes the full primary screen size and is then maximized and left resizable.
        playbookUtils.getStage().setWidth(bounds.getWidth());
        playbookUtils.getStage().setHeight(bounds.getHeight());
    
        playbookUtils.getStage().setMaximized(true);
        playbookUtils.getStage().setResizable(true);
        
        playbookUtils.getStage().centerOnScreen();
        
        
        playbookUtils.getStage().show();

        return root;
    }
    
    
    public User getLoggedUser() {
        return loggedUser;
    }
    
    /**
     * Returns to the login screen on the stage stored in PlaybookUtils; a loading failure is only
     * logged.
     */
    public void userLogout() {
        loggedUser = null;

        try {
            showLogin();
        } catch (Exception e) {
            LogUtils.getLogger().error("Error: " + e.getMessage(), e);
        }
    }
}
