/*
 * Drives the login screen. On load it styles the titles, fills the labels from Language in the
 * current language, and fills the user field with the e-mail stored in the licence file when that
 * file exists. Pressing login validates the entered text with LicenceValidator and keeps the
 * result in the shared PlaybookUtils. Only a result code of OK closes the stage and rebuilds it
 * with the main screen; any other code shows the validator's message. State moves between screens
 * through the PlaybookUtils and Language singletons rather than being passed along.
 */
package it.alratec.playbook;

import it.alratec.language.Language;
import it.alratec.security.LicenceValidator;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import java.io.File;
import java.net.URL;
import java.util.Calendar;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Screen;
import javafx.stage.WindowEvent;

/**
 * FXML Controller class
 */
public class LoginController implements Initializable {
    
    static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
    
    static Language l = Language.getInstance();
    
    private Parent root;
    
    
    
    @FXML
    private Button LOGIN;
    @FXML
    private TextFlow errorMessage;
    /**
     * Not injected by FXML; initialize adds it to the errorMessage flow, and every later status or
     * error is shown by changing its text and color.
     */
    private Text errorMessageText = new Text();
    @FXML
    private AnchorPane loginPane;
    @FXML
    private TextField txtUserId;
    @FXML
    private Label lblUserId;
    @FXML
    private Label lblTitolo1;
    @FXML
    private Label lblTitolo2;
    @FXML
    private Label lblTitolo3;
    @FXML
    private Label lblTitolo4;
    
    
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
        // The font is looked up on the system class loader; the same face is loaded at size 60 for
        // the titles and 12 for the footer.
        Font fontTitolo = Font.loadFont(ClassLoader.getSystemResource("resources/Russo_One.ttf").toExternalForm(), 60);
        Font fontFooter = Font.loadFont(ClassLoader.getSystemResource("resources/Russo_One.ttf").toExternalForm(), 12);
        
        lblUserId.setTextFill(Color.YELLOW);
        lblTitolo4.setTextFill(Color.BLACK);
        
        lblTitolo1.setFont(fontTitolo);
        lblTitolo2.setFont(fontTitolo);
        lblTitolo3.setFont(fontTitolo);
        lblTitolo4.setFont(fontFooter);
        
        // The licence file path is set during startup; without the file the field stays empty and
        // the user types the e-mail.
        if (new File(playbookUtils.getBaseDirLicenzaFile()).exists()) {
            txtUserId.setText(playbookUtils.getLh().getEmail());
        } else {
            LogUtils.getLogger().debug("File licenza non esiste:" + playbookUtils.getBaseDirLicenzaFile());
        }
        
        
        LogUtils.getLogger().debug("Run sport: " + playbookUtils.getSportType());
        LogUtils.getLogger().debug("Run language: " + playbookUtils.getLanguage());
        
        lblTitolo3.setText("X.1");
        lblTitolo4.setText("Copyright 2017 - " + Calendar.getInstance().get(Calendar.YEAR) + " " + l.getProp(playbookUtils.getLanguage(), "copyright"));
        
        lblUserId.setText(l.getProp(playbookUtils.getLanguage(), "lblUserId"));
        txtUserId.setPromptText(l.getProp(playbookUtils.getLanguage(), "txtUserId.setPromptText"));
        
        
        errorMessageText.setFont(Font.font("System", FontWeight.BOLD, 12));
        errorMessageText.setFill(Color.RED);

        errorMessage.getChildren().add(errorMessageText);
        
        // Blue marks this as an instruction rather than a login error; the next login attempt
        // overwrites the text.
        if (!new File(playbookUtils.getBaseDirDiagrammi()).isDirectory()) {
            LogUtils.getLogger().debug("BaseDirDiagrammi=" + playbookUtils.getBaseDirDiagrammi());
            errorMessageText.setFill(Color.BLUE);
            errorMessageText.setText("Directory Diagrammi non presente.\n"
                    + "Prima di continuare copiare la Cartella diagrammi presente all'interno"
                    + " del download nel percorso: " + playbookUtils.getBaseDir());
        }

        
    }
    
    @FXML
    protected void processLogin() {
        
        // Shown before the check; on failure the validator's message replaces it.
        errorMessageText.setText(l.getProp(playbookUtils.getLanguage(), "msg.login.verifica_licenza"));
        
        LicenceValidator lv = new LicenceValidator();
        
        // Called with false, as PlaybookMain does at startup; the returned holder replaces any
        // licence read earlier, so later screens see this login's data.
        playbookUtils.setLh(lv.verifica(txtUserId.getText(), false));
        if (!playbookUtils.getLh().getCode().equals("OK")) {
            
            
            errorMessageText.setText(playbookUtils.getLh().getMessage());
            
        } else {
            try {
                // The same stage is closed and then shown again by showMainOld with a new scene;
                // the stored parent is cleared first so nothing refers to the login tree.
                playbookUtils.getStage().close();
                playbookUtils.setParent(null);
                showMainOld();
            } catch (Exception e) {
                LogUtils.getLogger().error("Error: " + e.getMessage(), e);
            }
        }
        
    }
    
    /**
     * Show Main old security system.
     *
     * @return
     * @throws Exception - thrown fron loader.load method.
     */
    public Parent showMainOld() throws Exception {

        LogUtils.getLogger().debug("Start");

        String fxml = "it/alratec/playbook/PlaybookMain.fxml";

        playbookUtils.setParent(FXMLLoader.load(getClass().getClassLoader().getResource(fxml)));
        playbookUtils.getStage().setScene(new Scene(playbookUtils.getParent()));
        
        // With implicit exit off, closing the window does not end JavaFX by itself; the handler
        // below decides.
        Platform.setImplicitExit(false);
        playbookUtils.getStage().getScene().getWindow().setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(final WindowEvent ev) {
                final Alert alert = new Alert(Alert.AlertType.CONFIRMATION);

                alert.setTitle("Esci");
                alert.setHeaderText(Language.getInstance().getProp(playbookUtils.getLanguage(), "msg.exit"));

                // Blocks until the dialog closes; OK exits the platform, and any other choice
                // consumes the event so the window stays open.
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

        // The stage copies the full primary screen size and is then maximized and left resizable.
        playbookUtils.getStage().setWidth(bounds.getWidth());
        playbookUtils.getStage().setHeight(bounds.getHeight());
    
        playbookUtils.getStage().setMaximized(true);
        playbookUtils.getStage().setResizable(true);
        
        playbookUtils.getStage().centerOnScreen();
        
        
        playbookUtils.getStage().show();

        return root;
    }
}
