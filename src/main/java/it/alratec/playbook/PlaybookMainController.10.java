package it.alratec.playbook;

import it.alratec.language.Language;
import it.alratec.language.LanguageType;
import it.alratec.security.LicenceValidator;
import it.alratec.sport.SportType;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;
import java.io.File;
import java.util.Optional;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Modality;

public class PlaybookMainController implements Initializable {

    static Language l = Language.getInstance();
    static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();

    @FXML
    public Pane pnlWorkArea;

    /**
     * Shows the preferences dialog and, when saved, stores the chosen values
     * and applies the language and sport change.
     */
    @FXML
    private void showPreference(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        // Create the custom dialog.
        Dialog<ButtonType> dialog = new Dialog<>();
        dialog.initModality(Modality.APPLICATION_MODAL);
        dialog.setTitle(l.getProp(playbookUtils.getLanguage(), "mnu_preference"));
        dialog.setHeaderText(l.getProp(playbookUtils.getLanguage(), "mnu_preference"));

        // Set the button types.
        ButtonType loginButtonType = new ButtonType(l.getProp(playbookUtils.getLanguage(), "btn_save"), ButtonBar.ButtonData.OK_DONE);
        dialog.getDialogPane().getButtonTypes().addAll(loginButtonType, ButtonType.CANCEL);

        // Create the preference labels and fields.
        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(10);
        grid.setPadding(new Insets(10, 10, 10, 10));

        Label lblLanguage = new Label();
        lblLanguage.setText(l.getProp(playbookUtils.getLanguage(), "lblLanguage"));

        ObservableList<LanguageType> listLanguage = FXCollections.observableArrayList();
        String[] language = l.getProp("", "language").split(","); //language
        for (int i = 0; i < language.length; i++) {
            listLanguage.add(i, new LanguageType(language[i], l.getProp(playbookUtils.getLanguage(), language[i])));
        }
        ComboBox<LanguageType> cmbLanguage = new ComboBox<>(listLanguage);
        cmbLanguage.setValue(new LanguageType(playbookUtils.getLanguage(), l.getProp(playbookUtils.getLanguage(), playbookUtils.getLanguage())));

        int index = 0;

        grid.add(lblLanguage, 0, index);
        grid.add(cmbLanguage, 1, index++);

        Label lblThemes = new Label();
        lblThemes.setText(l.getProp(playbookUtils.getLanguage(), "lblThemes"));
        ObservableList<String> themes = FXCollections.observableArrayList();
        themes.add("Classic");
        themes.add("Dark");
        ComboBox<String> cmbThemes = new ComboBox<>(themes);
        cmbThemes.setValue(playbookUtils.getPreference().getThemes());
        grid.add(lblThemes, 0, index);
        grid.add(cmbThemes, 1, index++);

        Label lblSport = new Label();
        lblSport.setText(l.getProp(playbookUtils.getLanguage(), "lblSport"));
        String[] sport = l.getProp("", "sport").split(",");
        ObservableList<SportType> listSport = FXCollections.observableArrayList();
        int j=0;
        for (int i = 0; i < sport.length; i++) {
            /* karate solo in modalità debug */
            if ((!sport[i].equals("karate")) || playbookUtils.getDebug()) {
                listSport.add(j++, new SportType(sport[i], l.getProp(playbookUtils.getLanguage(), sport[i])));
            }
        }
        ComboBox<SportType> cmbSport = new ComboBox<>(listSport);
        cmbSport.setValue(playbookUtils.getSportType());

        grid.add(lblSport, 0, index);
        grid.add(cmbSport, 1, index++);

        Label lblSaveBaseDirDiagrammi = new Label();
        lblSaveBaseDirDiagrammi.setText(l.getProp(playbookUtils.getLanguage(), "lblSaveBaseDirDiagrammi"));
        TextField txtBaseDirDiagrammi = new TextField();
        txtBaseDirDiagrammi.setText(playbookUtils.getBaseDirDiagrammi());

        Button btnDirDiagrammi = new Button();
        btnDirDiagrammi.setText("...");
        btnDirDiagrammi.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                DirectoryChooser directoryChooser = new DirectoryChooser();
                directoryChooser.setTitle(l.getProp(playbookUtils.getLanguage(), "directoryChooser"));
                directoryChooser.setInitialDirectory(new File(playbookUtils.getBaseDirDiagrammi()));

                File selectedFile = directoryChooser.showDialog(pnlWorkArea.getScene().getWindow());
                if (selectedFile != null) {
                    txtBaseDirDiagrammi.setText(selectedFile.getAbsolutePath());
                }
            }
        });
        grid.add(lblSaveBaseDirDiagrammi, 0, index);
        grid.add(txtBaseDirDiagrammi, 1, index);
        grid.add(btnDirDiagrammi, 2, index++);

        Label lblPALogo = new Label();
        lblPALogo.setText(l.getProp(playbookUtils.getLanguage(), "lblPALogo"));
        TextField txtPALogo = new TextField();
        txtPALogo.setText(playbookUtils.getPreference().getPALogo());
        Button btnPALogo = new Button();
        btnPALogo.setText("...");
        btnPALogo.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setTitle(l.getProp(playbookUtils.getLanguage(), "directoryChooser"));
                fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirDiagrammi()));                 
                fileChooser.getExtensionFilters().addAll(playbookUtils.getExtensionImage());
                File selectedFile = fileChooser.showOpenDialog(pnlWorkArea.getScene().getWindow());
                
                if (selectedFile != null) {
                    txtPALogo.setText(selectedFile.getAbsolutePath());
                }
            }
        });
        grid.add(lblPALogo, 0, index);
        grid.add(txtPALogo, 1, index);
        grid.add(btnPALogo, 2, index++);

        Label lblFieldBackgroundColor = new Label();
        lblFieldBackgroundColor.setText(l.getProp(playbookUtils.getLanguage(), "lblFieldBackgroundColor.preference"));        
        ColorPicker cmbFieldBackgroundColor = new ColorPicker();
        cmbFieldBackgroundColor.setValue(Color.web(playbookUtils.getPreference().getFieldBackgroundColor()));
         grid.add(lblFieldBackgroundColor, 0, index);
        grid.add(cmbFieldBackgroundColor, 1, index++);
        
        Label lblPlayerTextColor = new Label();
        lblPlayerTextColor.setText(l.getProp(playbookUtils.getLanguage(), "lblPlayerTextColor.preference"));        
        ColorPicker cmbPlayerTextColor = new ColorPicker();
        cmbPlayerTextColor.setValue(Color.web(playbookUtils.getPreference().getPlayerTextColor()));
        grid.add(lblPlayerTextColor, 0, index);
        grid.add(cmbPlayerTextColor, 1, index++);
        
        Label lblPlayerTextBackgroundColor = new Label();
        lblPlayerTextBackgroundColor.setText(l.getProp(playbookUtils.getLanguage(), "lblPlayerTextBackgroundColor.preference"));        
        ColorPicker cmbPlayerTextBackgroundColor = new ColorPicker();
        cmbPlayerTextBackgroundColor.setValue(Color.web(playbookUtils.getPreference().getPlayerTextBackgroundColor()));
        grid.add(lblPlayerTextBackgroundColor, 0, index);
        grid.add(cmbPlayerTextBackgroundColor, 1, index++);
        
        Label lblPlayerTextBorderColor = new Label();
        lblPlayerTextBorderColor.setText(l.getProp(playbookUtils.getLanguage(), "lblPlayerTextBorderColor.preference"));        
        ColorPicker cmbPlayerTextBorderColor = new ColorPicker();
        cmbPlayerTextBorderColor.setValue(Color.web(playbookUtils.getPreference().getPlayerTextBorderColor()));
        grid.add(lblPlayerTextBorderColor, 0, index);
        grid.add(cmbPlayerTextBorderColor, 1, index++);
        
        Label lblTeamColorA = new Label();
        lblTeamColorA.setText(l.getProp(playbookUtils.getLanguage(), "lblTeamColorA.preference"));
        Label lblTeamColorB = new Label();
        lblTeamColorB.setText(l.getProp(playbookUtils.getLanguage(), "lblTeamColorB.preference"));
        grid.add(new Label(), 0, index);
        grid.add(lblTeamColorA, 1, index);
        grid.add(lblTeamColorB, 2, index++);
        Label lblColor1 = new Label();
        lblColor1.setText(l.getProp(playbookUtils.getLanguage(), "lblColor1.preference"));
        Label lblColor2 = new Label();
        lblColor2.setText(l.getProp(playbookUtils.getLanguage(), "lblColor2.preference"));
        Label lblColor3 = new Label();
        lblColor3.setText(l.getProp(playbookUtils.getLanguage(), "lblColor3.preference"));
        Label lblColor4 = new Label();
        lblColor4.setText(l.getProp(playbookUtils.getLanguage(), "lblColor4.preference"));
        Label lblColor5 = new Label();
        lblColor5.setText(l.getProp(playbookUtils.getLanguage(), "lblColor5.preference"));
        Label lblColor6 = new Label();
        lblColor6.setText(l.getProp(playbookUtils.getLanguage(), "lblColor6.preference"));
        Label lblColor7 = new Label();
        lblColor7.setText(l.getProp(playbookUtils.getLanguage(), "lblColor7.preference"));
        Label lblColor8 = new Label();
        lblColor8.setText(l.getProp(playbookUtils.getLanguage(), "lblColor8.preference"));
        Label lblColor9 = new Label();
        lblColor9.setText(l.getProp(playbookUtils.getLanguage(), "lblColor9.preference"));

        ColorPicker cmbGiocatoriColorA1Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA2Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA3Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA4Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA5Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA6Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA7Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA8Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA9Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB1Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB2Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB3Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB4Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB5Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB6Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB7Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB8Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB9Chooser = new ColorPicker();

        cmbGiocatoriColorA1Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA1()));
        cmbGiocatoriColorA2Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA2()));
        cmbGiocatoriColorA3Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA3()));
        cmbGiocatoriColorA4Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA4()));
        cmbGiocatoriColorA5Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA5()));
        cmbGiocatoriColorA6Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA6()));
        cmbGiocatoriColorA7Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA7()));
        cmbGiocatoriColorA8Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA8()));
        cmbGiocatoriColorA9Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA9()));
        cmbGiocatoriColorB1Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB1()));
        cmbGiocatoriColorB2Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB2()));
        cmbGiocatoriColorB3Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB3()));
        cmbGiocatoriColorB4Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB4()));
        cmbGiocatoriColorB5Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB5()));
        cmbGiocatoriColorB6Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB6()));
        cmbGiocatoriColorB7Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB7()));
        cmbGiocatoriColorB8Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB8()));
        cmbGiocatoriColorB9Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB9()));

        grid.add(lblColor1, 0, index);
        grid.add(cmbGiocatoriColorA1Chooser, 1, index);
        grid.add(cmbGiocatoriColorB1Chooser, 2, index++);

        grid.add(lblColor2, 0, index);
        grid.add(cmbGiocatoriColorA2Chooser, 1, index);
        grid.add(cmbGiocatoriColorB2Chooser, 2, index++);

        grid.add(lblColor3, 0, index);
        grid.add(cmbGiocatoriColorA3Chooser, 1, index);
        grid.add(cmbGiocatoriColorB3Chooser, 2, index++);

        grid.add(lblColor4, 0, index);
        grid.add(cmbGiocatoriColorA4Chooser, 1, index);
        grid.add(cmbGiocatoriColorB4Chooser, 2, index++);

        grid.add(lblColor5, 0, index);
        grid.add(cmbGiocatoriColorA5Chooser, 1, index);
        grid.add(cmbGiocatoriColorB5Chooser, 2, index++);

        grid.add(lblColor6, 0, index);
        grid.add(cmbGiocatoriColorA6Chooser, 1, index);
        grid.add(cmbGiocatoriColorB6Chooser, 2, index++);

        grid.add(lblColor7, 0, index);
        grid.add(cmbGiocatoriColorA7Chooser, 1, index);
        grid.add(cmbGiocatoriColorB7Chooser, 2, index++);

        grid.add(lblColor8, 0, index);
        grid.add(cmbGiocatoriColorA8Chooser, 1, index);
        grid.add(cmbGiocatoriColorB8Chooser, 2, index++);

        grid.add(lblColor9, 0, index);
        grid.add(cmbGiocatoriColorA9Chooser, 1, index);
        grid.add(cmbGiocatoriColorB9Chooser, 2, index++);

        Label lblEmailLicenza = new Label();
        lblEmailLicenza.setText(l.getProp(playbookUtils.getLanguage(), "lblEmailLicenza"));
        TextField txtEmailLicenza = new TextField();
        txtEmailLicenza.setText(playbookUtils.getLh().getEmail());
        txtEmailLicenza.setDisable(true);

        Button btnLicenzaCheck = new Button();
        btnLicenzaCheck.setText(l.getProp(playbookUtils.getLanguage(), "btnLicenzaCheck"));
        btnLicenzaCheck.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                LicenceValidator lv = new LicenceValidator();
                playbookUtils.setLh(lv.verifica(playbookUtils.getLh().getEmail(), true));
                LogUtils.getDialogInfoBox("License", playbookUtils.getLh().getMessage(), playbookUtils.getLh().getUrl());
            }
        });

        grid.add(lblEmailLicenza, 0, index);
        grid.add(txtEmailLicenza, 1, index);
        grid.add(btnLicenzaCheck, 2, index++);

        Label lblDataCheckLicenza = new Label();
        lblDataCheckLicenza.setText(l.getProp(playbookUtils.getLanguage(), "lblDataCheckLicenza"));
        TextField txtDataCheckLicenza = new TextField();
        txtDataCheckLicenza.setText(playbookUtils.getLh().getExpirationDate());
        txtDataCheckLicenza.setDisable(true);

        grid.add(lblDataCheckLicenza, 0, index);
        grid.add(txtDataCheckLicenza, 1, index++);

        grid.add(new Label(l.getProp(playbookUtils.getLanguage(), "mnu_preference.msg")), 0, index, 2, 1);

        ScrollPane sp = new ScrollPane();
        sp.setFitToWidth(true);
        sp.setPrefHeight(400);
        sp.setContent(grid);

        dialog.getDialogPane().setContent(sp);

        Optional<ButtonType> result = dialog.showAndWait();
        if (result.isPresent() && (result.get().getButtonData() == ButtonBar.ButtonData.OK_DONE)) {

            LogUtils.getLogger().debug("Select language: " + cmbLanguage.getValue().getLanguage() + " code: " + cmbLanguage.getValue().getId() + " l:" + l.getProp(playbookUtils.getLanguage(), cmbLanguage.getValue().getId()));
            LogUtils.getLogger().debug("Select sport: " + cmbSport.getValue().getSport() + " code: " + cmbSport.getValue().getId() + " l: " + l.getProp(playbookUtils.getLanguage(), cmbSport.getValue().getId()));

            if (cmbLanguage.getValue() != null && !cmbLanguage.getValue().getId().isEmpty()) {
                playbookUtils.getPreference().setLanguage(cmbLanguage.getValue().getId());
                playbookUtils.getPreference().setSport(cmbSport.getValue().getId());
                playbookUtils.getPreference().setBaseDirDiagrammi(txtBaseDirDiagrammi.getText());
                playbookUtils.getPreference().setThemes(cmbThemes.getValue().toString());
                playbookUtils.getPreference().setColorA1(cmbGiocatoriColorA1Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA2(cmbGiocatoriColorA2Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA3(cmbGiocatoriColorA3Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA4(cmbGiocatoriColorA4Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA5(cmbGiocatoriColorA5Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA6(cmbGiocatoriColorA6Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA7(cmbGiocatoriColorA7Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA8(cmbGiocatoriColorA8Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA9(cmbGiocatoriColorA9Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB1(cmbGiocatoriColorB1Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB2(cmbGiocatoriColorB2Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB3(cmbGiocatoriColorB3Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB4(cmbGiocatoriColorB4Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB5(cmbGiocatoriColorB5Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB6(cmbGiocatoriColorB6Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB7(cmbGiocatoriColorB7Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB8(cmbGiocatoriColorB8Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB9(cmbGiocatoriColorB9Chooser.getValue().toString());
                playbookUtils.getPreference().setFieldBackgroundColor(cmbFieldBackgroundColor.getValue().toString());
                playbookUtils.getPreference().setPlayerTextColor(cmbPlayerTextColor.getValue().toString());
                playbookUtils.getPreference().setPlayerTextBackgroundColor(cmbPlayerTextBackgroundColor.getValue().toString());
                playbookUtils.getPreference().setPlayerTextBorderColor(cmbPlayerTextBorderColor.getValue().toString());
                
                playbookUtils.savePreference();

                try {
                    playbookUtils.setLanguage(cmbLanguage.getValue().getId());
                    playbookUtils.setSportType(cmbSport.getValue());
                    playbookUtils.setPlaybookTitle();
                    playbookUtils.setPlaybookSport(getInstance());
                    getInstance().setLanguage();
                } catch (Exception e) {
                    LogUtils.getLogger().error("Error: " + e, e);
                    LogUtils.getAlertErrorBox("Error inizialize", "Errore nell'applicazione nell'impostazione delle preferenze.", e);
                }
            }
        }
    }

}
