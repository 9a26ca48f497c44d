/*
 * Draws a player marker with three parts, all placed in the inherited pane. The first is a
 * background shape chosen by the type string of playersTextType: a circle, a triangle, or a circle
 * body with two ellipse arms. The others are a main text and an optional subscript. Zoom is a
 * single Scale transform kept in the node's transform list and rebuilt by applyScale, which also
 * updates a shared zoom label. Scrolling steps the zoom, and a primary press with Ctrl or Shift
 * rotates the pane in 10 degree steps. setPlayerViewText copies another marker's state and
 * rebuilds the shapes and texts, and setSelezionato toggles highlight shadows.
 */
package it.alratec.playbook.views;

import it.alratec.playbook.models.PlayersTextType;
import it.alratec.utils.LogUtils;

import javafx.event.EventHandler;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.ScrollEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.Polygon;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.transform.Scale;

public class PlayerViewText extends AbstractPlayerView {

    public static final String ID_PREFIX_PLAYER_TEXT = "text#";

    /**
     * These values are compared with the type string to pick the shape; any other string falls
     * into the text-only case in the constructor.
     */
    public final static String TEXT_CERCHIO = "Cerchio";
    public final static String TEXT_SOLOTESTO = "Solo testo";
    public final static String TEXT_TRIANGOLO = "Triangolo";
    public final static String TEXT_PEDINA = "Pedina";

    private Color backgroundColor;
    private Color textColor = null;
    private Color borderColor;
    private String tipo;
    private String testo;

    private String pedice;

    private Text giocatoreX;
    private Text giocatorePedice;

    private Scale scale;

    public static int itemId = 0;

    /**
     * Computed once, when the class loads, from the sport type current at that time; zoomReset
     * returns to this value.
     */
    public static double zoomDefault = playbookUtils.getPlayerTextScaleDefault(playbookUtils.getSportType());
    /**
     * Replaced by zoomInput in the constructor.
     */
    private double zoom = playbookUtils.getPlayerTextScaleDefault(playbookUtils.getSportType());
    public double zoomX = 1;
    public double zoomY = 1;

    /**
     * Each bound is checked before a step of zoomFactor is added or removed, so zoom can end up
     * one step beyond it: at 18.0 the check passes and zoom becomes 18.1.
     */
    public static double zoomMax = 18;
    public static double zoomMin = 0.30;
    public static double zoomFactor = 0.1;

    private Circle cerchio;
    private Polygon triangolo;
    private Ellipse braccioDX;
    private Ellipse braccioSX;

    PlayersTextType playersTextType = null;

    private Font getFontApice() {

        return Font.font("Verdana", FontWeight.NORMAL, 12);

    }

    private Font getFontPedice() {

        return Font.font("Verdana", FontWeight.NORMAL, 10);

    }

    public PlayerViewText(PlayersTextType playersTextType, String testo, String pedice, double x, double y, Color textColor, Color backgroundColor, double zoomInput, Color borderColor) {

        LogUtils.getLogger().debug("Start");

        this.playersTextType = playersTextType;
        this.zoom = zoomInput;

        scale = new Scale();

        // A null type string would make the switch below throw a NullPointerException.
        this.tipo = playersTextType.getTipo();

        this.testo = testo;
        this.pedice = pedice;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.borderColor = borderColor;

        setId(ID_PREFIX_PLAYER_TEXT + Integer.toString(itemId++));

        // The offsets place the text baseline inside the chosen shape, in the marker's local
        // coordinates before scaling.
        double xOffset = 0;
        double yOffset = 0;

        switch (tipo) {

            case TEXT_CERCHIO:
                xOffset = 13;
                yOffset = 23;
                addCerchio(this.borderColor, this.backgroundColor);
                break;

            case TEXT_TRIANGOLO:
                xOffset = 15;
                yOffset = 18;
                addTriangolo(this.borderColor, this.backgroundColor);
                break;

            case TEXT_PEDINA:
                xOffset = 12;
                yOffset = 22;
                addPedina(this.borderColor, this.backgroundColor);
                break;

            // Text-only markers have no shape, so the text stays at offset 0 and the whole node is
            // moved by 40 and 120 instead.
            case TEXT_SOLOTESTO:
            default:
                x = x + 40;
                y = y + 120;
                break;

        }

        setLayoutX(x);
        setLayoutY(y);

        // Two-character labels move 2 px left; in a circle the text then starts at x 11 instead of
        // 13. testo must not be null here.
        if (testo.length() == 2) {
            xOffset -= 2;
        }

        giocatoreX = new Text(xOffset, yOffset, testo);
        giocatoreX.setFill(textColor);
        giocatoreX.setFont(getFontApice());

        if (pedice != null) {

            // The subscript sits 8 px right of the main text on the same baseline, in a 10 pt font
            // against the main text's 12 pt.
            giocatorePedice = new Text(xOffset + 8, yOffset, pedice);
            giocatorePedice.setFill(textColor);
            giocatorePedice.setFont(getFontPedice());

            // The texts are added after the shape and brought to front, so they draw over it.
            pane.getChildren().addAll(giocatorePedice);
            giocatorePedice.toFront();

        }

        pane.getChildren().addAll(giocatoreX);
        giocatoreX.toFront();

        applyScale(this.zoom);

        setOnScroll(new EventHandler<ScrollEvent>() {
            @Override
            public void handle(ScrollEvent event) {

                LogUtils.getLogger().debug("setOnScroll");

                // A negative deltaY zooms out, while zero or positive zooms in; consuming the
                // event keeps it from reaching parent nodes.
                if (event.getDeltaY() < 0) {
                    zoomOUT();
                } else {
                    zoomIN();
                }
                event.consume();

            }
        });
        
        setOnMousePressed((event) -> {

            LogUtils.getLogger().debug("AbstractPLayerTextView - Start id:" + getId());

            if (event.isPrimaryButtonDown()) {

                if (getId().indexOf("player") != -1) {
                }

                // Ctrl ruota in senso antiorario, Shift in senso orario
                if (event.isControlDown()) {
                    // The rotation is applied to the pane, not to this node, so it does not
                    // combine with the Scale transform; holding both keys makes the two steps
                    // cancel.
                    pane.setRotate(pane.getRotate() - 10);
                }

                if (event.isShiftDown()) {
                    pane.setRotate(pane.getRotate() + 10);
                }

            }

            // Every press raises the marker above its siblings, whatever the button or modifier
            // keys.
            toFront();

        });

    }

    public void applyScale(double zoom) {

        // Removing before adding keeps exactly one copy of the Scale in the list and places it
        // last.
        this.getTransforms().remove(scale);

        // A pivot at 0,0 scales from the local origin, so the top-left corner stays fixed while
        // the marker grows.
        scale.setPivotX(0);
        scale.setPivotY(0);
        scale.setX(zoom);
        scale.setY(zoom);

        this.getTransforms().add(scale);

        // The label shows the zoom field, not the argument, rounded to a percentage: a zoom of 0.8
        // gives 80%. Every call in this class passes the field itself.
        playbookMainController.btnPlayerTextZoomReset.setText(Math.round(getZoom() * 100) + "%");

    }

    private void addCerchio(Color borderColor, Color backgroundColor) {

        // Circle centered at 19,19 with radius 13; a null background gives a see-through fill, so
        // only the border is drawn.
        cerchio = new Circle(19, 19, 13, borderColor);
        if (backgroundColor == null) {
            cerchio.setFill(Color.TRANSPARENT);
        } else {
            cerchio.setFill(backgroundColor);
        }
        cerchio.setStroke(borderColor);
        pane.getChildren().add(cerchio);
        // Sent to the back so the texts stay above it.
        cerchio.toBack();

    }

    private void addTriangolo(Color borderColor, Color backgroundColor) {

        // The base runs from 1,20 to 40,20 and the apex is at 20,0, so the triangle points up.
        triangolo = new Polygon(1, 20, 40, 20, 20, 0);
        if (backgroundColor == null) {
            triangolo.setFill(Color.TRANSPARENT);
        } else {
            triangolo.setFill(backgroundColor);
        }
        triangolo.setStroke(borderColor);
        pane.getChildren().add(triangolo);
        triangolo.toBack();

    }

    /**
     * The body circle is brought to front and each arm is sent to back, so the arms show behind
     * the body. The arms are filled with the border color and stroked with the background color,
     * the reverse of the body; with no background, both arms are left unfilled.
     */
    private void addPedina(Color borderColor, Color backgroundColor) {

        // Cerchio
        cerchio = new Circle(19, 19, 13, borderColor);
        if (backgroundColor == null) {
            cerchio.setFill(Color.TRANSPARENT);
        } else {
            cerchio.setFill(backgroundColor);
        }
        cerchio.setStroke(borderColor);
        pane.getChildren().add(cerchio);
        cerchio.toFront();

        // Braccio Dx
        braccioDX = new Ellipse(30, 16, 16, 6);
        if (backgroundColor == null) {
            braccioDX.setFill(Color.TRANSPARENT);
        } else {
            braccioDX.setFill(borderColor);
        }
        braccioDX.setStroke(backgroundColor);
        // The arms tilt at 30 and 330 degrees, mirror images about the vertical.
        braccioDX.setRotate(30);
        pane.getChildren().add(braccioDX);
        braccioDX.toBack();

        // Braccio Sx
        braccioSX = new Ellipse(8, 16, 16, 6);
        if (backgroundColor == null) {
            braccioSX.setFill(Color.TRANSPARENT);
        } else {
            braccioSX.setFill(borderColor);
        }
        braccioSX.setStroke(backgroundColor);
        braccioSX.setRotate(330);
        pane.getChildren().add(braccioSX);
        braccioSX.toBack();

    }

    public String getTesto() {
        return testo;
    }

    /**
     * Changes only the field; the displayed text is refreshed only by setPlayerViewText.
     */
    public void setTesto(String testo) {
        this.testo = testo;
    }

    public String getPedice() {
        return pedice;
    }

    /**
     * Changes only the field; the displayed subscript is refreshed only by setPlayerViewText.
     */
    public void setPedice(String pedice) {
        this.pedice = pedice;
    }

    public double getZoom() {
        return zoom;
    }

    public PlayersTextType getPlayersTextType() {
        return playersTextType;
    }

    /**
     * Rebuilds this marker to match another one. It removes every current shape and text from the
     * pane, copies the text, subscript, zoom, colors and type, then redraws them. The layout
     * position is left unchanged, and unlike in the constructor, a text-only type gets no 40, 120
     * shift.
     */
    public void setPlayerViewText(PlayerViewText playerViewText) {

        pane.getChildren().remove(giocatorePedice);
        pane.getChildren().remove(giocatoreX);
        pane.getChildren().remove(cerchio);
        pane.getChildren().remove(triangolo);
        pane.getChildren().remove(braccioDX);
        pane.getChildren().remove(braccioSX);

        this.testo = playerViewText.getTesto();
        this.pedice = playerViewText.getPedice();
        this.zoom = playerViewText.getZoom();
        this.textColor = playerViewText.getTextColor();
        this.backgroundColor = playerViewText.getBackgroundColor();
        this.borderColor = playerViewText.getBorderColor();
        this.tipo = playerViewText.getTipo();

        giocatoreX.setText(this.testo);
        giocatoreX.setFill(this.textColor);
        // A marker built without a subscript gets its subscript text here.
        if (giocatorePedice == null) {
            giocatorePedice = new Text();
            giocatorePedice.setFont(getFontPedice());
        }
        giocatorePedice.setText(this.pedice);
        giocatorePedice.setFill(this.textColor);

        double xOffset = 0;
        double yOffset = 0;

        // Uses the same offsets and shapes as the constructor, keyed on the copied type.
        switch (tipo) {

            case TEXT_CERCHIO:
                xOffset = 13;
                yOffset = 23;
                addCerchio(playerViewText.getBorderColor(), playerViewText.getBackgroundColor());
                break;

            case TEXT_TRIANGOLO:
                xOffset = 15;
                yOffset = 18;
                addTriangolo(playerViewText.getBorderColor(), playerViewText.getBackgroundColor());
                break;

            case TEXT_PEDINA:
                xOffset = 12;
                yOffset = 22;
                addPedina(playerViewText.getBorderColor(), playerViewText.getBackgroundColor());
                break;

            case TEXT_SOLOTESTO:
                break;

            default:
                break;

        }

        if (this.testo.length() == 2) {
            xOffset -= 2;
        }

        giocatoreX.setX(xOffset);
        giocatoreX.setY(yOffset);
        giocatorePedice.setX(xOffset + 8);
        giocatorePedice.setY(yOffset);

        // The texts are re-added after the new shape, so they draw over it.
        pane.getChildren().addAll(giocatorePedice);
        pane.getChildren().addAll(giocatoreX);

        // Reapplies the copied zoom, which also refreshes the shared label.
        applyScale(this.zoom);

    }

    public void zoomReset() {

        // Returns to the static class-wide default, not to the zoom the marker was created with.
        this.zoom = zoomDefault;

        this.applyScale(this.zoom);

    }

    public void zoomIN() {

        if (this.zoom <= zoomMax) {
            this.zoom = this.zoom + zoomFactor;
        }

        this.applyScale(this.zoom);

    }

    public void zoomOUT() {

        if (this.zoom >= zoomMin) {
            this.zoom = this.zoom - zoomFactor;
        }

        this.applyScale(this.zoom);

    }

    public String getTipo() {
        return tipo;
    }

    /**
     * Changes only the field; the shape is rebuilt only by setPlayerViewText.
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    /**
     * A selected marker gets an orange shadow, radius 20 on the shape and 4 on the texts;
     * deselecting removes it. The arm ellipses get no effect. The flag is stored only after the
     * visuals have changed.
     */
    @Override
    public void setSelezionato(boolean selezionato) {

        LogUtils.getLogger().debug("Id: " + getId() + " selezionato:" + selezionato);

        if (selezionato) {

            if (cerchio != null) {
                cerchio.setEffect(new DropShadow(20, Color.web("#E74f13")));
            }

            if (triangolo != null) {
                triangolo.setEffect(new DropShadow(20, Color.web("#E74f13")));
            }

            giocatoreX.setEffect(new DropShadow(4, Color.web("#E74f13")));
            if (giocatorePedice != null) {
                giocatorePedice.setEffect(new DropShadow(4, Color.web("#E74f13")));
            }

        } else {

            if (cerchio != null) {
                cerchio.setEffect(null);
            }
            if (triangolo != null) {
                triangolo.setEffect(null);
            }

            giocatoreX.setEffect(null);
            if (giocatorePedice != null) {
                giocatorePedice.setEffect(null);
            }

        }

        this.selezionato = selezionato;

    }

}
