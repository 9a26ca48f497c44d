/*
 * Base JavaFX control for an element placed on the playbook work area: an inner pane holding an
 * image, with an optional context menu, selection highlighting and mouse dragging. The full
 * constructor wires everything. It builds the menu and adds listeners that keep the centre
 * properties following the layout position. It also loads an initial image and, when draggable,
 * installs press, drag and hover handlers. Dragging converts scene coordinates into work-area
 * coordinates through the main controller's scale factor. setImgPath and setImgFilePath swap the
 * image inside the pane and resize the control to fit it, while setSelezionato applies or clears
 * the highlight.
 */
package it.alratec.playbook.views;

import it.alratec.language.Language;
import it.alratec.playbook.PlaybookMainController;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import java.io.File;
import java.text.DecimalFormat;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Skin;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.scene.transform.Scale;

public abstract class AbstractBasketView extends Control {
    /**
     * Shared singletons fetched once when the class loads: translations, the main controller that
     * owns the work area and its debug text area, and the utility object that supplies the current
     * language, debug flag and product type.
     */
    static Language l = Language.getInstance();
    static PlaybookMainController playbookMainController = PlaybookMainController.getInstance();
    static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
    public double zoomX = 1.0;
    public double zoomY = 1.0;

    /**
     * Holds only the starting centre. After construction the centre lives in the two properties,
     * which getCenterX, getCenterY and getCenter read.
     */
    private double centerX;
    private DoubleProperty centerXProperty;
    private double centerY;
    private DoubleProperty centerYProperty;
    public static double zoomMax = 5.0;
    public static double zoomMin = 0.3;
    public static double zoomFactor = 0.1;
    protected ImageView image = null;

    protected ContextMenu contextMenu;
    protected String elementoID;
    protected ImageView imageFieldDemo;
    /**
     * Holds the image and, in demo mode, the overlay. The rotation shortcuts turn this pane, and a
     * selected player gets its highlight here.
     */
    protected Pane pane = new Pane();
    protected double scaleFactor = 1F;  // Default Scale Factor: 1
    protected Scale scale = new Scale();
    protected boolean selezionato;
    /**
     * Saved by the mouse-entered handler and put back by the mouse-exited handler, so hovering
     * does not lose the scene's previous cursor.
     */
    private Cursor lastCursor; // ultimo tipo di cursore utilizzato
    /**
     * Press position in the control's own coordinates. It is stored only when a press has none of
     * the primary, middle or secondary buttons down.
     */
    protected double lastX;
    protected double lastY;
    protected boolean movimentoMode = false;
    protected Movement mov = null;
    private Color colore;

    protected String imgPath;
    protected String image_data;
    protected String thumbPath;


    /**
     * Defaults: draggable, not selected, no image, menu enabled.
     */
    public AbstractBasketView() {
        this(true,false,null,true);
    }

    public AbstractBasketView(String imgPath) {
        this(true,false,imgPath,true);
    }

    public AbstractBasketView(boolean draggabile, boolean selezionato, String imgPath,boolean menuON) {
        LogUtils.getLogger().debug("Start - draggabile"+draggabile+" selezionato:"+selezionato+" imgPath:"+imgPath+" menuON:"+menuON);

        // Starting centre taken from the layout position and size at construction time; later
        // positions come from the layout listeners below.
        centerX = (this.layoutXProperty().get() + this.getWidth()) /2D ;
        centerY = (this.layoutYProperty().get() + this.getHeight()) /2D ;

        this.centerXProperty = new SimpleDoubleProperty(centerX);
        this.centerYProperty = new SimpleDoubleProperty(centerY);

        // Each item label is looked up for the current language. The actions toggle the selection
        // or move the control to the back or front among its parent's children.
        if (menuON) {
            contextMenu = new ContextMenu();
            MenuItem selezioneONOFF = new MenuItem( l.getProp(  playbookUtils.getLanguage(),"mnu_selezioneONOFF") );
            MenuItem sendToBack     = new MenuItem( l.getProp(  playbookUtils.getLanguage(),"mnu_sendToBack") );
            MenuItem sendToFront    = new MenuItem( l.getProp(  playbookUtils.getLanguage(),"mnu_sendToFront") );
            contextMenu.getItems().addAll( selezioneONOFF,sendToBack,sendToFront );
            setContextMenu( contextMenu );

            selezioneONOFF.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    LogUtils.getLogger().debug("selezioneONOFF id: "+getId());
                    setSelezionato( !isSelezionato());
                }
            });

            sendToBack.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    LogUtils.getLogger().debug("sendToBack > setOnAction id: "+getId());
                    toBack();
                }
            });
            sendToFront.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    LogUtils.getLogger().debug("sendToFront > setOnAction id: "+getId());
                    toFront();
                }
            });

        }

        // Only a change of layout position moves the centre; a resize alone leaves it as it was.
        // Example: layoutX 120 and width 40 give centreX 140.
        layoutXProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> arg0, Number oldX, Number x) {
                LogUtils.getLogger().debug("AbstractBasketView > layoutXProperty - Start id: "+getId());
                centerXProperty.set(layoutXProperty().get() + getWidth()/2);
            }
        });
        layoutYProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> arg0, Number oldY, Number y) {
                LogUtils.getLogger().debug("AbstractBasketView > layoutYProperty - Start id: "+getId());
                centerYProperty.set(layoutYProperty().get() + getHeight() /2);
            }
        });

        // The path is given to ImageView as is, without the folder remapping that setImgPath
        // performs.
        if (imgPath != null) {
            if (image != null) pane.getChildren().remove(image);
            image = new ImageView(imgPath);
            pane.getChildren().addAll(image);
        }

        // Only the blue shadow on the control itself is applied here; the selezionato field stays
        // false until setSelezionato is called.
        if (selezionato) {
            setEffect( new DropShadow( 20D, Color.BLUE));
        }

        // The pane is the control's only child, because the skin adds no nodes of its own.
        getChildren().addAll(pane);

        // A control built with draggable false gets none of these handlers, so it has no drag,
        // rotation shortcuts or hover cursor.
        if (draggabile) {

            // The primary button with Ctrl rotates the inner pane 10 degrees anticlockwise, and
            // with Shift 10 degrees clockwise. The middle button resets that rotation.
            setOnMousePressed( new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    LogUtils.getLogger().debug("AbstractBasketView > setOnMousePressed - Start id: "+getId());
                    try {

                        if ( event.isPrimaryButtonDown() ) {
                            if (getId().indexOf("player") != -1) {
                            }
                            if (event.isControlDown()) {
                                LogUtils.getLogger().debug("AbstractBasketView > setOnMousePressed - isControlDown");
                                //Rotazione antioraria
                                pane.setRotate(pane.getRotate()-10);
                            }
                            if (event.isShiftDown()) {
                                LogUtils.getLogger().debug("AbstractBasketView > setOnMousePressed - isShiftDown");
                                //Rotazione oraria
                                pane.setRotate(pane.getRotate()+10);
                            }
                        } else if ( event.isMiddleButtonDown() ) {
                            LogUtils.getLogger().debug("AbstractBasketView > setOnMousePressed - isMiddleButtonDown");
                            pane.setRotate(0);
                        } else if ( event.isSecondaryButtonDown() ) {
                            LogUtils.getLogger().debug("AbstractBasketView > setOnMousePressed - isSecondaryButtonDown");
                            // A control built with menuON false has no menu to show.
                            if (getContextMenu() != null) {
                                getContextMenu().show(AbstractBasketView.this, event.getScreenX(), event.getScreenY());
                            }
                        } else  {
                            // Reached only when none of the three buttons is down; the press point
                            // is kept in the control's local coordinates.
                            setLastX( event.getX() );
                            setLastY( event.getY() );
                            if (movimentoMode) {
                            }
                        }
                        // Runs after whichever button branch was taken, so any press on an element
                        // whose id contains "player" raises it above the others.
                        if (getId().indexOf("player") != -1 ) {
                            toFront();
                        }
                    } catch (Exception e) {
                        LogUtils.getLogger().error("Error: "+e.getMessage(),e);
                        LogUtils.getAlertErrorBox("Error","setOnMousePressed",e);
                    }
                }
            });

            setOnMouseDragged( new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Free text elements, recognised by their id prefix, are never moved by
                    // dragging.
                    if (getId().indexOf(FreeText.ID_PREFIX)  != -1 ) {
                        LogUtils.getLogger().debug("setOnMouseDragged: none");
                    } else {
                        // msg only gathers diagnostic values, and it is displayed only when debug
                        // mode is on.
                        DecimalFormat df = new DecimalFormat("#0000.0");
                        String msg = "";
                        msg += "pWX:" + getParent().getLayoutBounds().getWidth();
                        msg += " pHY:" + getParent().getLayoutBounds().getHeight() + "\n";
                        Bounds boundsInScene = playbookMainController.pnlWorkArea.localToScene(playbookMainController.pnlWorkArea.getBoundsInLocal());
                        msg += "pSX:" + boundsInScene.getMinX();
                        msg += " pSY:" + df.format(boundsInScene.getMinY()) + "\n";
                        msg += "eSX:" + df.format(event.getSceneX());
                        msg += " eSY:" + df.format(event.getSceneY()) + "\n";
                        msg += "ocX:" + playbookMainController.scaleFactor;
                        msg += " ocY:" + playbookMainController.pnlWorkArea.getScaleX() + "\n";
                        msg += "gLX:" + df.format(getLayoutX());
                        msg += " gLY:" + df.format(getLayoutY()) + "\n";
                        double objWidthOrig = getWidth();
                        double objHeightOrig = getHeight();
                        // The pointer is made relative to the work area, undone from its scale,
                        // then shifted by half the size so the pointer sits at the element's
                        // centre. Example: sceneX 500, area minX 100, scaleFactor 2 and width 40
                        // give 400 / 2 - 20 = 180.
                        double layoutX = (event.getSceneX() - boundsInScene.getMinX());
                        double layoutY = (event.getSceneY() - boundsInScene.getMinY());
                        layoutX = layoutX * (1D / playbookMainController.scaleFactor) - (objWidthOrig / 2D);
                        layoutY = layoutY * (1D / playbookMainController.scaleFactor) - (objHeightOrig / 2D);
                        msg += "sLX:" + df.format(layoutX);
                        msg += " SLY:" + df.format(layoutY) + "\n";
                        // Each axis is checked on its own. A move is kept only while the left edge
                        // is within the parent's width and the centre stays right of the parent's
                        // left edge. Example: layoutX -25 with width 40 puts the centre at -5, so
                        // X is left unchanged.
                        if (layoutX <= getParent().getLayoutBounds().getWidth() && (layoutX + (objWidthOrig / 2D) > 0)) {
                            setLayoutX(layoutX);
                        }
                        if (layoutY <= getParent().getLayoutBounds().getHeight() && (layoutY + (objHeightOrig / 2D) > 0)) {
                            setLayoutY(layoutY);
                        }
                        // The debug area gets a fixed-width font so the number columns line up.
                        if (playbookUtils.getDebug()) {
                            Font font   = new Font("Consolas", 12);
                            playbookMainController.textAreaDebug.setFont(font);
                            playbookMainController.textAreaDebug.setText(msg);
                        }
                    }

                }
            });

            setOnMouseMoved(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    if (movimentoMode) {
                    }
                }
            });

            setOnMouseEntered(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Enter must come before exit: the cursor saved here is the one the exit
                    // handler restores.
                    lastCursor = getScene().getCursor();
                    getScene().setCursor(Cursor.OPEN_HAND);
                }
            });

            setOnMouseExited(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    getScene().setCursor( lastCursor );
                }
            });
        }
    }

    /**
     * Adds to the pane's current rotation, like the Ctrl and Shift presses, so calls accumulate. A
     * middle-button press resets the rotation to 0.
     */
    public void ruota(double angolo) {
        pane.setRotate(pane.getRotate()+angolo);
    }

    /**
     * Same as the full constructor with the menu enabled.
     */
    public AbstractBasketView(boolean draggabile, boolean selezionato, String imgPath) {
        this(draggabile,selezionato,imgPath,true);
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        // Supplies the minimal skin, which adds no nodes and lets mouse events through to the
        // handlers set in the constructor.
        return new AbstractBasketViewSkin(this);
    }

    public Color getColore() {
        return colore;
    }

    public double getCenterX() {
        return centerXProperty.get();
    }

    public void setCenterX(double value) {
        centerXProperty.set(value);
    }

    public DoubleProperty centerXProperty() {
        return centerXProperty;
    }

    public double getCenterY() {
        return centerYProperty.get();
    }

    public void setCenterY(double value) {
        centerYProperty.set(value);
    }

    public DoubleProperty centerYProperty() {
        return centerYProperty;
    }


    public Movement getMov() {
        return mov;
    }

    public void setMov(Movement mov) {
        this.mov = mov;
    }

    public Pane getPane() {
        return pane;
    }
    public String getElementoID() {
        return elementoID;
    }

    public void setElementoID(String elementoID) {
        this.elementoID = elementoID;
    }

    public double getLastX() {
        return lastX;
    }

    public void setLastX(double lastX) {
        this.lastX = lastX;
    }

    public double getLastY() {
        return lastY;
    }

    public void setLastY(double lastY) {
        this.lastY = lastY;
    }

    public boolean isSelezionato() {
        return selezionato;
    }

    public void setSelezionato(boolean selezionato) {
        LogUtils.getLogger().debug("Id: "+getId()+" selezionato:"+selezionato );
        // Ids containing "player#" get a large shadow on the whole pane and are also selected in
        // the players list. Other elements get a smaller shadow on the image alone.
        if (selezionato) {
            if (getId().indexOf("player#") != -1) {
                pane.setEffect(new DropShadow(60D, Color.web("#E74f13")));
            } else {
                // Expects an image to be loaded, since this branch and deselection both set an
                // effect on it.
                image.setEffect(new DropShadow(30D, Color.web("#E74f13")));
            }
            if (getId().indexOf("player#") != -1) {
                playbookMainController.getListViewPlayers().getSelectionModel().select(getId());
            }
        } else {
            // Both effects are cleared whatever the element type, so deselection works whichever
            // branch set the highlight.
            image.setEffect(null);
            pane.setEffect(null);
        }
        this.selezionato = selezionato;
    }

    public void setBackgroundColor(Paint colore) {
        // The argument must be a Color, or the cast throws ClassCastException before the
        // background is set.
        this.colore = (Color) colore;
        setBackground(new Background(new BackgroundFill(colore, CornerRadii.EMPTY, Insets.EMPTY)));
    }
    public String getImgData() {
        return image_data;
    }

    public void setImgData(String image_data) {
        this.image_data = image_data;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setImgPath(String imgPath) throws Exception {
        LogUtils.getLogger().debug("Start - Id: "+getId()+" imgPath: " + imgPath );
        try {
            // A null or empty path leaves the current image and size untouched.
            if (imgPath != null && !imgPath.isEmpty()) {

                // The old image is removed first; if loading fails below, the fallback image takes
                // its place.
                pane.getChildren().removeAll(image);

                try {
                    // Paths under the older resource folder are rewritten to the newer layout
                    // before loading. Equipment images try the 300dpi folder first and fall back
                    // to the plain equipment folder when creating the ImageView throws.
                    if ( imgPath.indexOf("it/alratec/basket/images/") != -1 ) {
                        if ( imgPath.indexOf("it/alratec/basket/images/300dpi/attrezzi") != -1 ) {
                            imgPath = imgPath.replaceAll("it/alratec/basket/images/300dpi/attrezzi", "it/alratec/images/basket/300dpi/attrezzi");
                            try {
                                image = new ImageView(imgPath );
                                LogUtils.getLogger().debug("Exist: "+imgPath);
                            } catch (Exception e) {
                                LogUtils.getLogger().debug("Not Exist: "+imgPath);
                                imgPath = imgPath.replaceAll("it/alratec/images/basket/300dpi/attrezzi", "it/alratec/images/attrezzi");
                                image = new ImageView(imgPath );
                            }

                        } else if ( imgPath.indexOf("it/alratec/basket/images/300dpi/giocatori") != -1 ) {
                            imgPath = imgPath.replaceAll("it/alratec/basket/images/300dpi/giocatori", "it/alratec/images/basket/300dpi/giocatori/old");
                            image = new ImageView(imgPath );
                        } else {
                            imgPath = imgPath.replaceAll("it/alratec/basket/images/300dpi/campo", "it/alratec/images/basket/300dpi/campo");
                            LogUtils.getLogger().debug("Altro"+imgPath);
                            image = new ImageView(imgPath );
                        }
                    } else {

                        image = new ImageView(imgPath );
                    }
                } catch (Exception e) {
                    LogUtils.getLogger().error("Error:"+imgPath + " not found.");
                    imgPath = "it/alratec/images/attrezzi/x_filoverde.png";
                    image = new ImageView(imgPath );
                }

                // In the demo product, court and model images get a demo image laid over them,
                // sized to the main image's bounds. Any earlier overlay is removed first so
                // overlays do not pile up.
                if (playbookUtils.getLh().getProductType().equals("DEMO") && (imgPath.contains("/campo") || imgPath.contains("/modelli") )) {
                    pane.getChildren().removeAll(imageFieldDemo);
                    imageFieldDemo = new ImageView("it/alratec/images/demo/campo.png");
                    imageFieldDemo.setFitHeight( image.getBoundsInLocal().getHeight());
                    imageFieldDemo.setFitWidth( image.getBoundsInLocal().getWidth() );

                    pane.getChildren().addAll(image, imageFieldDemo);
                } else {
                    pane.getChildren().addAll(image);
                }

                // The stored path is the resolved one after remapping or fallback, not the
                // argument as passed.
                this.imgPath = imgPath;

                // The control's preferred size follows the loaded image, so the drag centring uses
                // the image's dimensions.
                setPrefSize(image.getBoundsInLocal().getWidth(), image.getBoundsInLocal().getHeight());
            }
        } catch (Exception e) {
            // Errors outside the inner fallback are logged and rethrown as a plain Exception
            // carrying only the path in its message.
            LogUtils.getLogger().error("Error: "+imgPath + " not found.",e);
            throw new Exception(imgPath + " not found.");
        }
    }

    /***
     * utilizzare questo metodo solo quando ci sono immagini locali da utilizzare
     */
    public void setImgFilePath(String imgPath, String image_data, double width, double height) {

        pane.getChildren().removeAll(image);

        // Source order: an existing local file first, which also clears the stored base64 data.
        // Next comes the base64 data converted through the utilities, and last a placeholder
        // image. image_data must be non-null when the file is missing.
        Image fxImage = null;
        File f = new File(imgPath);
        if (f.exists()) {
            fxImage = new Image(new File(imgPath).toURI().toString());
            setImgData("");
        } else if (!image_data.isEmpty()) {
            fxImage = new Image( playbookUtils.convertImageBase64ToFile(image_data) );
        } else {
            fxImage = new Image("it/alratec/images/attrezzi/x_filoverde.png");
        }

        image = new ImageView(fxImage);
        // Both sizes must be positive to fit. Ratio is preserved, so the image fits inside the
        // box: a 200 by 100 image into 50 by 50 becomes 50 by 25.
        if (width > 0 && height > 0) {
            image.setPreserveRatio(true);
            image.setFitWidth(width);
            image.setFitHeight(height);
        }
        pane.getChildren().addAll(image);

        // The given path is stored even when the image came from the base64 data or the
        // placeholder.
        this.imgPath = imgPath;
        setPrefSize(image.getBoundsInLocal().getWidth(), image.getBoundsInLocal().getHeight());

    }

    public Image getImage() {
        return image.getImage();
    }

    @Override
    public String toString() {
        return "ID:" + getId() + " - imgPath:" + getImgPath();
    }

    public ImageView getImageView() {
        return image;
    }

    public double getZoomX() {
        return this.zoomX;
    }

    public void setZoomX(double zoomX) {
        this.zoomX = zoomX;
    }

    public double getZoomY() {
        return this.zoomY;
    }

    public void setZoomY(double zoomY) {
        this.zoomY = zoomY;
    }

    public Point2D getCenter() {
        // Reads the centre properties, not the starting-centre fields, so the point follows layout
        // moves.
        return new Point2D(centerXProperty.get(), centerYProperty.get());
    }

}
