/*
 * Draws one movable player token for a playbook diagram. Coloured polygons for the jersey, sleeves
 * and arms sit in the inherited pane, and an image path chosen by player type completes the
 * figure. The constructor builds blank shapes, calls setType to pick the shapes and image, and
 * wires mouse-wheel zoom. setColor stores up to nine colours that later setType calls read when
 * filling shapes, so a colour change reaches property-driven shapes only after setType runs again.
 * Eleven built-in types are handled in code, nine of them with hard-coded coordinates, while
 * standard players and other sports read polygon coordinates and colour slots from properties
 * files. doMove and undoMove jump the token to the end of its movement line and back, and the zoom
 * methods combine the player zoom, the mirror signs and the parent scale.
 */
package it.alratec.playbook.views;

import it.alratec.playbook.models.PlayersType;
import it.alratec.prop.PropLoad;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import javafx.event.EventHandler;
import javafx.scene.control.Tooltip;
import javafx.scene.input.ScrollEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Polygon;

/**
 * Duplicate-code warnings are suppressed for the class, whose property-reading branches repeat the
 * same parsing loop almost line for line.
 */
@SuppressWarnings("Duplicates")
public class PlayerView extends AbstractPlayerView {

    /**
     * Shared singletons: playbookUtils supplies the current sport and its default player scale,
     * and propLoad is reloaded from a properties file inside setType to read shape definitions.
     */
    static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
    static PropLoad propLoad = PropLoad.getInstance();

    /**
     * Resource paths of the images for the eleven built-in types. setType rebuilds the same paths
     * from the type number and may add a jersey-style suffix, rather than reading these constants.
     */
    public static final String ICON_PLAYER1 = "it/alratec/basket/images/300dpi/giocatori/01.png";
    public static final String ICON_PLAYER2 = "it/alratec/basket/images/300dpi/giocatori/02.png";
    public static final String ICON_PLAYER3 = "it/alratec/basket/images/300dpi/giocatori/03.png";
    public static final String ICON_PLAYER4 = "it/alratec/basket/images/300dpi/giocatori/04.png";
    public static final String ICON_PLAYER5 = "it/alratec/basket/images/300dpi/giocatori/05.png";
    public static final String ICON_PLAYER6 = "it/alratec/basket/images/300dpi/giocatori/06.png";
    public static final String ICON_PLAYER7 = "it/alratec/basket/images/300dpi/giocatori/07.png";
    public static final String ICON_PLAYER8 = "it/alratec/basket/images/300dpi/giocatori/08.png";
    public static final String ICON_PLAYER9 = "it/alratec/basket/images/300dpi/giocatori/09.png";
    public static final String ICON_PLAYER10 = "it/alratec/basket/images/300dpi/giocatori/10.png";
    public static final String ICON_PLAYER11 = "it/alratec/basket/images/300dpi/giocatori/11.png";

    /**
     * Type names matched by the switch in setType. TYPE_PLAYERn pairs with image number n, so
     * TYPE_PLAYER3 draws shapes and loads image 03.
     */
    public static final String TYPE_PLAYER1 = "COACH";
    public static final String TYPE_PLAYER2 = "ASSISTENTE";
    public static final String TYPE_PLAYER3 = "BLOCCO";
    public static final String TYPE_PLAYER4 = "DIFESA";
    public static final String TYPE_PLAYER5 = "ANTICIPO SX";
    public static final String TYPE_PLAYER6 = "ANTICIPO DX";
    public static final String TYPE_PLAYER7 = "PALLEGGIO DX";
    public static final String TYPE_PLAYER8 = "PALLEGGIO SX";
    public static final String TYPE_PLAYER9 = "TERZO T. SX";
    public static final String TYPE_PLAYER10 = "TERZO T. DX";
    public static final String TYPE_PLAYER11 = "ATTACCO";
    // tipoGiocatore

    private String tipo = TYPE_PLAYER11;
    /**
     * Placeholder until the constructor stores the real type. The tipo field above likewise holds
     * TYPE_PLAYER11 only until the constructor's setType call overwrites it.
     */
    private PlayersType playersType = new PlayersType("", "", "");
    /**
     * Jersey style key. setType replaces this default with the value passed in, or with
     * rbtTipoMaglia1 when it is given null.
     */
    private String tipoMaglia = "default";

    /**
     * Shapes of the current figure. setType replaces them with new polygons for the fixed types,
     * and setColor refills whatever they point to. For types whose branch creates no shape, they
     * keep pointing at earlier polygons that are no longer in the pane.
     */
    private Polygon sfondoMaglia;
    private Polygon sfondoManicaSinistra;
    private Polygon sfondoManicaDestra;
    private Polygon sfondoBraccioSinistra;
    private Polygon sfondoBraccioDestra;

    public static int itemId = 0;
    /**
     * Layout position saved by doMove and restored by undoMove. Only one step is kept, so a second
     * doMove overwrites the first saved position.
     */
    private double previousX = 0;
    private double previousY = 0;

    /**
     * Prefix for generated ids: a constructor id of 5 gives player#5.
     */
    public static final String ID_PREFIX = "player#";

    /**
     * Nine colour slots, written only by setColor and read by setType. setColor takes them in the
     * order 1, 3, 4, 2, then 5 to 9. They stay null until setColor runs.
     */
    private Color color1;
    private Color color3;
    private Color color2;
    private Color color4;
    private Color color5;
    private Color color6;
    private Color color7;
    private Color color8;
    private Color color9;

    /**
     * Player zoom factor. It starts at the default scale for the sport active when the view is
     * created, and applyScale multiplies it by the mirror signs and the parent scale.
     */
    public double zoom = playbookUtils.getPlayerScaleDefault(playbookUtils.getSportType());

    /**
     * An id of 0 keeps the id carried by the PlayersType; any other value builds a generated id.
     * The constructor passes on whatever setType throws for an unknown or malformed
     * property-driven type.
     */
    public PlayerView(int id, PlayersType tipoPlayer, String tipoMaglia) throws Exception {

        if (id == 0)
            setId(tipoPlayer.getId());
        else
            setId(ID_PREFIX + Integer.toString(id));
        playersType = tipoPlayer;
        // The type's own image is set first; setType then replaces it, since every branch of its
        // switch sets an image path.
        setImgPath(tipoPlayer.getImage());
        // Starting with empty transparent shapes lets setType read sfondoMaglia's fill as the
        // jersey colour to carry over. It also gives setColor targets even for types that draw no
        // shapes.
        sfondoMaglia = new Polygon(0, 0);
        sfondoMaglia.setFill(Color.TRANSPARENT);
        sfondoManicaSinistra = new Polygon(0, 0);
        sfondoManicaSinistra.setFill(Color.TRANSPARENT);
        sfondoManicaDestra = new Polygon(0, 0);
        sfondoManicaDestra.setFill(Color.TRANSPARENT);
        sfondoBraccioSinistra = new Polygon(0, 0);
        sfondoBraccioSinistra.setFill(Color.TRANSPARENT);
        sfondoBraccioDestra = new Polygon(0, 0);
        sfondoBraccioDestra.setFill(Color.TRANSPARENT);

        // The colour fields are still null at this point, so shapes filled from them get a null
        // fill here. The jersey keeps the transparent fill set above until setColor and a later
        // setType supply colours.
        setType(tipoPlayer, tipoMaglia);

        // The view's only child becomes the inherited pane, which setType has just filled.
        getChildren().clear();
        getChildren().addAll(pane);

        // The tooltip text is the id fixed above, copied as a plain string, so later id changes do
        // not update it.
        Tooltip.install(this, new Tooltip(getId()));

        toFront();

        this.pressedProperty().addListener((observable, oldValue, newValue) -> {});

        // Wheel zoom: a negative vertical delta shrinks the token, and any other delta, including
        // zero, enlarges it. Consuming the event keeps it from also reaching scroll handlers on
        // parent nodes.
        setOnScroll(new EventHandler<ScrollEvent>() {
            @Override
            public void handle(ScrollEvent event) {
                LogUtils.getLogger().debug("setOnScroll");
                if (event.getDeltaY() < 0)
                    zoomOUT();
                else
                    zoomIN();
                event.consume();
            }
        });

        // The raw zoom is set directly because applyScale dereferences the parent, which a node
        // under construction does not have yet. As a result, the parent scale and mirror signs
        // first apply at the next zoom or mirror call.
        setScaleX(zoom);
        setScaleY(zoom);
    }

    public PlayersType getPlayersType() {
        return playersType;
    }

    public Color getColor1() {
        return color1;
    }

    public Color getColor2() {
        return color2;
    }

    public Color getColor3() {
        return color3;
    }

    public Color getColor4() {
        return color4;
    }

    public Color getColor5() {
        return color5;
    }

    public Color getColor6() {
        return color6;
    }

    public Color getColor7() {
        return color7;
    }

    public Color getColor8() {
        return color8;
    }

    public Color getColor9() {
        return color9;
    }

    /**
     * Stores the nine colours and refills only the fixed-type shapes: the jersey always takes
     * color1, style 2 adds color3 on the sleeves, and style 3 adds color3 on the sleeves and arms.
     * Property-built shapes are untouched, so call setType again to repaint them. Each Paint is
     * cast to Color, so a gradient throws ClassCastException after the jersey fill has already
     * changed.
     */
    public void setColor(String tipoMaglia, Paint color1, Paint color3, Paint color4, Paint color2, Paint color5, Paint color6, Paint color7, Paint color8, Paint color9) {
        sfondoMaglia.setFill(color1);
        this.color1 = (Color) color1;
        this.color2 = (Color) color2;
        this.color3 = (Color) color3;
        this.color4 = (Color) color4;
        this.color5 = (Color) color5;
        this.color6 = (Color) color6;
        this.color7 = (Color) color7;
        this.color8 = (Color) color8;
        this.color9 = (Color) color9;

        // A null style falls back to the plain style. Like any other unmatched value, it changes
        // only the jersey fill.
        if (tipoMaglia == null)
            tipoMaglia = "rbtTipoMaglia1";

        if (tipoMaglia.equals("rbtTipoMaglia2")) {
            sfondoManicaSinistra.setFill(color3);
            sfondoManicaDestra.setFill(color3);
        }
        if (tipoMaglia.equals("rbtTipoMaglia3")) {
            sfondoManicaSinistra.setFill(color3);
            sfondoManicaDestra.setFill(color3);
            sfondoBraccioSinistra.setFill(color3);
            sfondoBraccioDestra.setFill(color3);
        }
    }

    /**
     * Returns the same value as getTipo: the type string taken from PlayersType.getTipo in
     * setType.
     */
    public String getType() {
        return tipo;
    }

    public String getTipoMaglia() {
        return tipoMaglia;
    }

    public String getTipo() {
        return tipo;
    }

    /**
     * Rebuilds the figure for a type and jersey style: it clears the pane, adds the shapes chosen
     * by type name and points the image at the matching file. For property-driven types it throws
     * when a key is missing or a coordinate does not parse. In that case the pane keeps only the
     * shapes added before the failure.
     */
    public void setType(PlayersType tipo, String tipoMaglia) throws Exception {
        if (tipoMaglia == null)
            tipoMaglia = "rbtTipoMaglia1";
        LogUtils.getLogger().debug("Start - id:" + tipo.getId() + " tipo:" + tipo.getTipo() + " tipoMaglia:" + tipoMaglia);
        this.tipo = tipo.getTipo();
        this.tipoMaglia = tipoMaglia;

        // The existing jersey colour carries into the new jersey shape. Sleeves use color3, and
        // arms also use color3 except in style 2, where they are white.
        Paint colore = sfondoMaglia.getFill();
        Paint coloreManica = color3;
        Paint coloreBraccio = color3;
        // Image suffix: style 2 gives _a, style 3 gives _b, and any other style gives none. For
        // example, BLOCCO with rbtTipoMaglia3 loads 03_b.png.
        String fileImgSuff = "";
        if (tipoMaglia.equals("rbtTipoMaglia2"))
        {
            fileImgSuff = "_a";
            coloreBraccio = Color.web("#ffffff");
        }
        if (tipoMaglia.equals("rbtTipoMaglia3"))
        {
            fileImgSuff = "_b";
        }

        String[] strPolig = null;
        String[] strPoligColor = null;
        // Every branch below adds to an empty pane, so shapes from the previous type never remain.
        pane.getChildren().clear();
        switch (tipo.getTipo()) {
            // The two staff types draw no shapes, only an image. ASSISTENTE with rbtTipoMaglia2
            // loads 02_a.png.
            case TYPE_PLAYER1:
                setImgPath("it/alratec/basket/images/300dpi/giocatori/01" + fileImgSuff + ".png");
                break;
            case TYPE_PLAYER2:
                setImgPath("it/alratec/basket/images/300dpi/giocatori/02" + fileImgSuff + ".png");
                break;

            case TYPE_PLAYER3:
                // Polygon arguments are x,y pairs in pane units, so these ten values make a
                // five-corner jersey.
                sfondoMaglia = new Polygon(20,65,99,57,176,65, 145,110,48, 110);
                sfondoMaglia.setFill(colore);
                pane.getChildren().addAll(sfondoMaglia);
                // Any style other than rbtTipoMaglia1, unknown ones included, adds arms and then
                // sleeves. Children added later paint over earlier ones, so the sleeves overlap
                // the arms, and both overlap the jersey.
                if (!tipoMaglia.equals("rbtTipoMaglia1")) {
                    sfondoBraccioSinistra = new Polygon(16, 88, 6, 48, 37, 12, 81,10, 37, 39, 36, 58);
                    sfondoBraccioSinistra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioSinistra);
                    sfondoBraccioDestra = new Polygon(181, 91, 194,48, 165, 13, 117, 9, 161, 34, 162,58);
                    sfondoBraccioDestra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioDestra);
                    sfondoManicaSinistra = new Polygon(47,110, 13, 82, 34,50, 44,60);
                    sfondoManicaSinistra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaSinistra);
                    sfondoManicaDestra = new Polygon(152,109,158,59,168,53,187,81);
                    sfondoManicaDestra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaDestra);
                }

                // An unknown style reaches this line with an empty suffix, so it loads the bare
                // 03.png while still drawing arms and sleeves.
                setImgPath("it/alratec/basket/images/300dpi/giocatori/03" + fileImgSuff + ".png");
                break;
            case TYPE_PLAYER4:
                // This jersey has eighteen values, giving nine corners, more than the other fixed
                // types use.
                sfondoMaglia = new Polygon(144,32, 91,39,85,54,90,72,100,86,189,86, 199,72,204,53,199,39);
                sfondoMaglia.setFill(colore);
                pane.getChildren().addAll(sfondoMaglia);
                if (!tipoMaglia.equals("rbtTipoMaglia1")) {

                    sfondoBraccioSinistra = new Polygon(27,30,75,42,65, 74, 32,47);
                    sfondoBraccioSinistra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioSinistra);
                    sfondoBraccioDestra = new Polygon(220,40,267,30,255, 54, 228,74);
                    sfondoBraccioDestra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioDestra);
                    sfondoManicaSinistra = new Polygon(56, 67,71, 42, 88, 43, 93, 84);
                    sfondoManicaSinistra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaSinistra);
                    sfondoManicaDestra = new Polygon(200, 83,204, 41, 223, 43, 236, 67);
                    sfondoManicaDestra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaDestra);
                }
                setImgPath("it/alratec/basket/images/300dpi/giocatori/04" + fileImgSuff + ".png");
                break;
            case TYPE_PLAYER5:
                sfondoMaglia = new Polygon(151, 80, 228, 88, 194, 132, 105,133,72, 88);
                sfondoMaglia.setFill(colore);
                pane.getChildren().addAll(sfondoMaglia);
                if (!tipoMaglia.equals("rbtTipoMaglia1")) {
                    sfondoBraccioSinistra = new Polygon(28, 70, 85,88, 74, 121, 37, 92);
                    sfondoBraccioSinistra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioSinistra);
                    sfondoBraccioDestra = new Polygon(211, 77,215, 47, 209, 25, 239, 60, 234,104);
                    sfondoBraccioDestra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioDestra);
                    sfondoManicaSinistra = new Polygon(65,117, 81,89,93,90,98,131);
                    sfondoManicaSinistra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaSinistra);
                    sfondoManicaDestra = new Polygon(202, 131,208,105,205,84,214,74,237,98,225,119);
                    sfondoManicaDestra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaDestra);

                }
                setImgPath("it/alratec/basket/images/300dpi/giocatori/05" + fileImgSuff + ".png");
                break;
            case TYPE_PLAYER6:
                sfondoMaglia = new Polygon(99, 78, 175, 89, 145, 131, 52, 131, 17, 85);
                sfondoMaglia.setFill(colore);
                pane.getChildren().addAll(sfondoMaglia);
                if (!tipoMaglia.equals("rbtTipoMaglia1")) {
                    // The left arm here has seven corners, fourteen values; each fixed type has
                    // its own outline, so coordinates cannot be shared between cases.
                    sfondoBraccioSinistra = new Polygon(20, 110,8, 87, 8, 70, 21, 41, 48, 22, 33,52,40,85);
                    sfondoBraccioSinistra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioSinistra);

                    sfondoBraccioDestra = new Polygon(166, 89,225, 68, 207, 97, 181, 116);
                    sfondoBraccioDestra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioDestra);

                    sfondoManicaSinistra = new Polygon(14, 101,36, 74, 43,86,40,106,47,129, 28,118);
                    sfondoManicaSinistra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaSinistra);
                    sfondoManicaDestra = new Polygon(149, 128,157,108,155,87,171,89,180,101,183,115, 161,127);
                    sfondoManicaDestra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaDestra);
                }
                setImgPath("it/alratec/basket/images/300dpi/giocatori/06" + fileImgSuff + ".png");
                break;

            case TYPE_PLAYER7:
                sfondoMaglia = new Polygon(106, 82, 184, 79, 161, 127, 73, 143, 29, 108);
                sfondoMaglia.setFill(colore);
                pane.getChildren().addAll(sfondoMaglia);
                if (!tipoMaglia.equals("rbtTipoMaglia1")) {
                    sfondoBraccioSinistra = new Polygon(18,124,8,89,46,59, 86,48, 40,88, 45,100);
                    sfondoBraccioSinistra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioSinistra);
                    sfondoBraccioDestra = new Polygon(170,79,170,28,190,53,190, 97);
                    sfondoBraccioDestra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioDestra);

                    sfondoManicaSinistra = new Polygon(15,119,43,96,52,97, 67,140,35,130);
                    sfondoManicaSinistra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaSinistra);

                    sfondoManicaDestra = new Polygon(168, 122,164, 76, 172, 64, 192, 94);
                    sfondoManicaDestra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaDestra);
                }
                setImgPath("it/alratec/basket/images/300dpi/giocatori/07" + fileImgSuff + ".png");
                break;
            case TYPE_PLAYER8:
                sfondoMaglia = new Polygon(95,82,177,107,130,144,41,127,18,77);
                sfondoMaglia.setFill(colore);
                pane.getChildren().addAll(sfondoMaglia);
                if (!tipoMaglia.equals("rbtTipoMaglia1")) {
                    sfondoBraccioSinistra = new Polygon(13, 99, 10, 60, 32, 31, 35,75);
                    sfondoBraccioSinistra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioSinistra);

                    sfondoBraccioDestra = new Polygon(158,97,163,90,121,52,129,47,153,57,185,77,195,99,180,128);
                    sfondoBraccioDestra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioDestra);

                    sfondoManicaSinistra = new Polygon(10, 86, 32, 61, 39,82,33,99,38,124,12,99);
                    sfondoManicaSinistra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaSinistra);

                    sfondoManicaDestra = new Polygon(133, 142, 150, 116,150,97, 163,96, 190,119,164,135);
                    sfondoManicaDestra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaDestra);

                }

                setImgPath("it/alratec/basket/images/300dpi/giocatori/08" + fileImgSuff + ".png");
                break;

            case TYPE_PLAYER9:
                sfondoMaglia = new Polygon(89,123,149,163,104,191,31,150,24,97);
                sfondoMaglia.setFill(colore);
                pane.getChildren().addAll(sfondoMaglia);

                if (!tipoMaglia.equals("rbtTipoMaglia1")) {
                    sfondoBraccioSinistra = new Polygon(12,117,14,73,37,31,45,36,39,65,44,100);
                    sfondoBraccioSinistra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioSinistra);

                    sfondoBraccioDestra = new Polygon(142,155,172,118,172,148,151,181);
                    sfondoBraccioDestra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioDestra);

                    sfondoManicaSinistra = new Polygon(11,106, 26, 94, 42, 90, 49,108,33,121,27,146);
                    sfondoManicaSinistra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaSinistra);

                    sfondoManicaDestra = new Polygon(108,188,129,172,135,153,151,148,155,161,155,176,135,189);
                    sfondoManicaDestra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaDestra);
                }

                setImgPath("it/alratec/basket/images/300dpi/giocatori/09" + fileImgSuff + ".png");
                break;
            case TYPE_PLAYER10:
                sfondoMaglia = new Polygon(95,123,163,96,153,152,82,190,33,163);
                sfondoMaglia.setFill(colore);
                pane.getChildren().addAll(sfondoMaglia);
                if (!tipoMaglia.equals("rbtTipoMaglia1")) {

                    sfondoBraccioSinistra = new Polygon(12,125,20,127,40,150,37,184,12,150);
                    sfondoBraccioSinistra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioSinistra);

                    sfondoBraccioDestra = new Polygon(142,93,142,37,150,34,167,70,174,104);
                    sfondoBraccioDestra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioDestra);

                    sfondoManicaSinistra = new Polygon(33,182,34,145,49,156,71,191);
                    sfondoManicaSinistra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaSinistra);

                    sfondoManicaDestra = new Polygon(155,145,151,121,135,108,143,89,174,100,170,126);
                    sfondoManicaDestra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaDestra);
                }

                setImgPath("it/alratec/basket/images/300dpi/giocatori/10" + fileImgSuff + ".png");
                break;
            case TYPE_PLAYER11:
                sfondoMaglia = new Polygon(102,81,179,87,147,132,57,133,23,87);
                sfondoMaglia.setFill(colore);
                pane.getChildren().addAll(sfondoMaglia);

                if (!tipoMaglia.equals("rbtTipoMaglia1")) {
                    sfondoBraccioSinistra = new Polygon(15,108,10,57,33,33,36,76);
                    sfondoBraccioSinistra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioSinistra);

                    sfondoBraccioDestra = new Polygon(164,77,165,32,188,57,189, 98);
                    sfondoBraccioDestra.setFill(coloreBraccio);
                    pane.getChildren().addAll(sfondoBraccioDestra);

                    sfondoManicaSinistra = new Polygon(13, 100, 35, 80, 42, 88, 46, 130);
                    sfondoManicaSinistra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaSinistra);

                    sfondoManicaDestra = new Polygon(156,128,157,84,166,76,190, 100);
                    sfondoManicaDestra.setFill(coloreManica);
                    pane.getChildren().addAll(sfondoManicaDestra);
                }
                setImgPath("it/alratec/basket/images/300dpi/giocatori/11" + fileImgSuff + ".png");
                break;
            // Generic players get property-driven shapes from default.player.properties, which is
            // reloaded on each call. Key <tipo> lists polygon keys, key <tipo>.color lists colour
            // slot names by the same position, and each polygon key holds comma-separated
            // coordinates.
            case "standard_player":
            case "standard_player2":
                propLoad.reload("default.player.properties");
                // A lookup counts as missing when getProp returns this fixed message, and the type
                // is then rejected with an Exception.
                if (propLoad.getProp(tipo.getTipo()).equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                    throw (new Exception("codifica per il player " + tipo.getTipo() + " non esiste."));
                }
                if (propLoad.getProp(tipo.getTipo() + ".color").equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                    throw (new Exception("codifica per il player " + tipo.getTipo() + " color non esiste."));
                }
                // The colour list is indexed by polygon position, so it needs at least as many
                // entries as the polygon list; with fewer, strPoligColor[i] throws
                // ArrayIndexOutOfBoundsException. Example: polygons p1,p2 with colours
                // color1,color6 draw p1 in color1 and draw p2 only for style 2.
                strPolig = propLoad.getProp(tipo.getTipo()).split(",");
                strPoligColor = propLoad.getProp(tipo.getTipo() + ".color").split(",");
                for (int i = 0; i < strPolig.length; i++) {
                    if (propLoad.getProp(strPolig[i]).equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                        throw (new Exception("codifica per il player " + tipo.getTipo() + " " + strPolig[i] + " non esiste."));
                    }
                    String[] strPoint = propLoad.getProp(strPolig[i]).split(",");

                    double[] dPolig = new double[strPoint.length];
                    for (int j = 0; j < dPolig.length; j++) {
                        try {
                            // Any unparsable coordinate aborts the whole rebuild with an errata
                            // message that names the polygon key.
                            dPolig[j] = Double.valueOf(strPoint[j]);
                        } catch (Exception ex) {
                            throw (new Exception("codifica per il player " + tipo.getTipo() + " " + strPolig[i] + " errata."));
                        }
                    }

                    // Values are read as x,y pairs, so a list of 8 numbers makes a four-corner
                    // shape.
                    Polygon pPolig = new Polygon(dPolig);

                    LogUtils.getLogger().debug("Id:" + tipo.getId() + " Type:" + tipo.getId() + " Color:" + strPoligColor[i] + " Polig:" + strPolig[i]);
                    // Slot names map to fields with an offset: color2 uses color3, color3 uses
                    // color4, color4 uses color6 and color5 uses color7. Slots color6 to color9
                    // are drawn in color5 only for styles 2 to 5 respectively, and are skipped
                    // otherwise. Unknown names fall back to color1.
                    switch (strPoligColor[i]) {
                        case "color1":
                            pPolig.setFill(color1);
                            pane.getChildren().addAll(pPolig);
                            break;
                        case "color2":
                            pPolig.setFill(color3);
                            pane.getChildren().addAll(pPolig);
                            break;
                        case "color3":
                            pPolig.setFill(color4);
                            pane.getChildren().addAll(pPolig);
                            break;
                        case "color4":
                            pPolig.setFill(color6);
                            pane.getChildren().addAll(pPolig);
                            break;
                        case "color5":
                            pPolig.setFill(color7);
                            pane.getChildren().addAll(pPolig);
                            break;
                        case "color6":
                            if (tipoMaglia.equals("rbtTipoMaglia2")) {
                                pPolig.setFill(color5);
                                pane.getChildren().addAll(pPolig);
                            }
                            break;
                        case "color7":
                            if (tipoMaglia.equals("rbtTipoMaglia3")) {
                                pPolig.setFill(color5);
                                pane.getChildren().addAll(pPolig);
                            }
                            break;
                        case "color8":
                            if (tipoMaglia.equals("rbtTipoMaglia4")) {
                                pPolig.setFill(color5);
                                pane.getChildren().addAll(pPolig);
                            }
                            break;
                        case "color9":
                            if (tipoMaglia.equals("rbtTipoMaglia5")) {
                                pPolig.setFill(color5);
                                pane.getChildren().addAll(pPolig);
                            }
                            break;
                        default:
                            pPolig.setFill(color1);
                            pane.getChildren().addAll(pPolig);
                            break;
                    }
                }
                // The image comes from the PlayersType unchanged; the style suffix applies only to
                // the fixed types.
                setImgPath(tipo.getImage());
                break;
            // Any other type name is looked up in the current sport's file, named <sport
            // id>.player.properties, with the same key layout as above. Only the mapping from slot
            // to colour differs by sport.
            default:
                switch (playbookUtils.getSportType().getId()) {
                    case "football":
                        propLoad.reload(playbookUtils.getSportType().getId() + ".player.properties");
                        if (propLoad.getProp(tipo.getTipo()).equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                            throw (new Exception("codifica per il player " + tipo.getTipo() + " non esiste."));
                        }
                        if (propLoad.getProp(tipo.getTipo() + ".color").equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                            throw (new Exception("codifica per il player " + tipo.getTipo() + " color non esiste."));
                        }
                        strPolig = propLoad.getProp(tipo.getTipo()).split(",");
                        strPoligColor = propLoad.getProp(tipo.getTipo() + ".color").split(",");
                        for (int i = 0; i < strPolig.length; i++) {
                            if (propLoad.getProp(strPolig[i]).equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                                throw (new Exception("codifica per il player " + tipo.getTipo() + " " + strPolig[i] + " non esiste."));
                            }
                            String[] strPoint = propLoad.getProp(strPolig[i]).split(",");

                            double[] dPolig = new double[strPoint.length];
                            for (int j = 0; j < dPolig.length; j++) {
                                try {
                                    dPolig[j] = Double.valueOf(strPoint[j]);
                                } catch (Exception ex) {
                                    throw (new Exception("codifica per il player " + tipo.getTipo() + " " + strPolig[i] + " errata."));
                                }
                            }

                            Polygon pPolig = new Polygon(dPolig);

                            LogUtils.getLogger().debug("Id:" + tipo.getId() + " Type:" + tipo.getId() + " Color:" + strPoligColor[i] + " Polig:" + strPolig[i]);
                            // Football mapping: color2 uses color8 and color3 uses color9. Slots
                            // color4 to color7 are drawn in color5 only for styles 2 to 5
                            // respectively.
                            switch (strPoligColor[i]) {
                                case "color1":
                                    pPolig.setFill(color1);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                                case "color2":
                                    pPolig.setFill(color8);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                                case "color3":
                                    pPolig.setFill(color9);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                                case "color4":
                                    if (tipoMaglia.equals("rbtTipoMaglia2")) {
                                        pPolig.setFill(color5);
                                        pane.getChildren().addAll(pPolig);
                                    }
                                    break;
                                case "color5":
                                    if (tipoMaglia.equals("rbtTipoMaglia3")) {
                                        pPolig.setFill(color5);
                                        pane.getChildren().addAll(pPolig);
                                    }
                                    break;
                                case "color6":
                                    if (tipoMaglia.equals("rbtTipoMaglia4")) {
                                        pPolig.setFill(color5);
                                        pane.getChildren().addAll(pPolig);
                                    }
                                    break;
                                case "color7":
                                    if (tipoMaglia.equals("rbtTipoMaglia5")) {
                                        pPolig.setFill(color5);
                                        pane.getChildren().addAll(pPolig);
                                    }
                                    break;
                                default:
                                    pPolig.setFill(color1);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                            }
                        }
                        break;
                    case "karate":
                        propLoad.reload(playbookUtils.getSportType().getId() + ".player.properties");
                        if (propLoad.getProp(tipo.getTipo()).equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                            throw (new Exception("codifica per il player " + tipo.getTipo() + " non esiste."));
                        }
                        if (propLoad.getProp(tipo.getTipo() + ".color").equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                            throw (new Exception("codifica per il player " + tipo.getTipo() + " color non esiste."));
                        }
                        strPolig = propLoad.getProp(tipo.getTipo()).split(",");
                        strPoligColor = propLoad.getProp(tipo.getTipo() + ".color").split(",");
                        for (int i = 0; i < strPolig.length; i++) {
                            if (propLoad.getProp(strPolig[i]).equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                                throw (new Exception("codifica per il player " + tipo.getTipo() + " " + strPolig[i] + " non esiste."));
                            }
                            String[] strPoint = propLoad.getProp(strPolig[i]).split(",");

                            double[] dPolig = new double[strPoint.length];
                            for (int j = 0; j < dPolig.length; j++) {
                                try {
                                    dPolig[j] = Double.valueOf(strPoint[j]);
                                } catch (Exception ex) {
                                    throw (new Exception("codifica per il player " + tipo.getTipo() + " " + strPolig[i] + " errata."));
                                }
                            }

                            Polygon pPolig = new Polygon(dPolig);

                            LogUtils.getLogger().debug("Id:" + tipo.getId() + " Type:" + tipo.getId() + " Color:" + strPoligColor[i] + " Polig:" + strPolig[i]);
                            // Karate mapping: color2 uses color3, color3 uses color4 and color4
                            // uses color2. Unknown names use color1 whatever the style.
                            switch (strPoligColor[i]) {
                                case "color1":
                                    pPolig.setFill(color1);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                                case "color2":
                                    pPolig.setFill(color3);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                                case "color3":
                                    pPolig.setFill(color4);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                                case "color4":
                                    pPolig.setFill(color2);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                                default:
                                    pPolig.setFill(color1);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                            }
                        }
                        break;
                    // Sports without their own branch use a mapping in which some slots depend on
                    // the jersey style.
                    default:
                        propLoad.reload(playbookUtils.getSportType().getId() + ".player.properties");
                        if (propLoad.getProp(tipo.getTipo()).equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                            throw (new Exception("codifica per il player " + tipo.getTipo() + " non esiste."));
                        }
                        if (propLoad.getProp(tipo.getTipo() + ".color").equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                            throw (new Exception("codifica per il player " + tipo.getTipo() + " color non esiste."));
                        }
                        strPolig = propLoad.getProp(tipo.getTipo()).split(",");
                        strPoligColor = propLoad.getProp(tipo.getTipo() + ".color").split(",");
                        for (int i = 0; i < strPolig.length; i++) {
                            if (propLoad.getProp(strPolig[i]).equals("Decodifica non Presente. Aggiornare il file : decode.properties")) {
                                throw (new Exception("codifica per il player " + tipo.getTipo() + " " + strPolig[i] + " non esiste."));
                            }
                            String[] strPoint = propLoad.getProp(strPolig[i]).split(",");

                            double[] dPolig = new double[strPoint.length];
                            for (int j = 0; j < dPolig.length; j++) {
                                try {
                                    dPolig[j] = Double.valueOf(strPoint[j]);
                                } catch (Exception ex) {
                                    throw (new Exception("codifica per il player " + tipo.getTipo() + " " + strPolig[i] + " errata."));
                                }
                            }

                            Polygon pPolig = new Polygon(dPolig);

                            LogUtils.getLogger().debug("Id:" + tipo.getId() + " Type:" + tipo.getId() + " Color:" + strPoligColor[i] + " Polig:" + strPolig[i]);
                            switch (strPoligColor[i]) {
                                case "color1":
                                    pPolig.setFill(color1);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                                case "color2":
                                    // Slot color2: the plain style uses color3, styles 2 and 3 use
                                    // color2, and any other style uses color1.
                                    switch (tipoMaglia) {
                                        case "rbtTipoMaglia1":
                                            pPolig.setFill(color3);
                                            pane.getChildren().addAll(pPolig);
                                            break;
                                        case "rbtTipoMaglia2":
                                            pPolig.setFill(color2);
                                            pane.getChildren().addAll(pPolig);
                                            break;
                                        case "rbtTipoMaglia3":
                                            pPolig.setFill(color2);
                                            pane.getChildren().addAll(pPolig);
                                            break;
                                        default:
                                            pPolig.setFill(color1);
                                            pane.getChildren().addAll(pPolig);
                                            break;
                                    }
                                    break;
                                case "color3":
                                    // Slot color3: styles 1 and 2 use color3, style 3 uses color2,
                                    // and any other style uses color1.
                                    switch (tipoMaglia) {
                                        case "rbtTipoMaglia1":
                                            pPolig.setFill(color3);
                                            pane.getChildren().addAll(pPolig);
                                            break;
                                        case "rbtTipoMaglia2":
                                            pPolig.setFill(color3);
                                            pane.getChildren().addAll(pPolig);
                                            break;
                                        case "rbtTipoMaglia3":
                                            pPolig.setFill(color2);
                                            pane.getChildren().addAll(pPolig);
                                            break;
                                        default:
                                            pPolig.setFill(color1);
                                            pane.getChildren().addAll(pPolig);
                                            break;
                                    }
                                    break;
                                // Slots color4 to color6 ignore the style and use color3, color4
                                // and color5 respectively.
                                case "color4":
                                    pPolig.setFill(color3);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                                case "color5":
                                    pPolig.setFill(color4);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                                case "color6":
                                    pPolig.setFill(color5);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                                case "color7":
                                    // Slot color7 is drawn only for style 2, in black. Every other
                                    // style, listed or not, leaves it out, because this switch has
                                    // no default.
                                    switch (tipoMaglia) {
                                        case "rbtTipoMaglia2":
                                            pPolig.setFill(Color.BLACK);
                                            pane.getChildren().addAll(pPolig);
                                            break;
                                        case "rbtTipoMaglia1":
                                        case "rbtTipoMaglia3":
                                            break;
                                    }
                                    break;
                                default:
                                    pPolig.setFill(color1);
                                    pane.getChildren().addAll(pPolig);
                                    break;
                            }
                        }
                        break;
                }
                // Every sport takes the image from the PlayersType, without a style suffix.
                setImgPath(tipo.getImage());
                break;
        }
    }

    /**
     * Jumps the token to the last point of its movement line and hides the movement, keeping the
     * old position for undoMove. The line must hold at least one x,y pair, because its last two
     * values are read as the target point.
     */
    public void doMove() {
        previousX = layoutXProperty().doubleValue();
        previousY = layoutYProperty().doubleValue();

        double lastX = getMov().getLinea().getPoints().get(getMov().getLinea().getPoints().size() - 2);
        double lastY = getMov().getLinea().getPoints().get(getMov().getLinea().getPoints().size() - 1);
        // The layout position is the top-left corner, so half the size is subtracted to centre the
        // token. An end point of (300, 200) with width 80 and height 60 gives a layout of (260,
        // 170).
        layoutXProperty().setValue(lastX - getWidth() / 2);
        layoutYProperty().setValue(lastY - getHeight() / 2);

        // The movement is hidden rather than removed, so undoMove can show it again.
        getMov().getMovementGroup().setVisible(false);
        getMov().getLinea().setVisible(false);
    }

    /**
     * Restores the position saved by the last doMove and shows the movement again. Before any
     * doMove the saved values are 0, so the token moves to the layout origin.
     */
    public void undoMove() {
        layoutXProperty().setValue(previousX);
        layoutYProperty().setValue(previousY);

        getMov().getMovementGroup().setVisible(true);
        getMov().getLinea().setVisible(true);
    }

    /**
     * Mirrors horizontally by flipping the sign of zoomX; calling it twice restores the original
     * orientation.
     */
    public void riflettiX() {
        zoomX *= -1;
        applyScale();
    }

    public void riflettiY() {
        zoomY *= -1;
        applyScale();
    }

    /**
     * Final scale = parent scale × zoom × mirror sign, so parent 1.5, zoom 0.8 and zoomX -1 give
     * scaleX -1.2. The view must already have a parent, since getParent() is dereferenced. The
     * zoom button shows only the player zoom as a rounded percentage (0.8 shows 80%), not the
     * combined scale.
     */
    public void applyScale() {
        setScaleX(getParent().getScaleX() * zoom * zoomX);
        setScaleY(getParent().getScaleY() * zoom * zoomY);
        playbookMainController.btnPlayerZoomReset.setText(Math.round(getZoom() * 100) + "%");
        // Requests a layout pass right away so the new scale takes effect at once.
        this.layout();
    }

    public double getZoom() {
        return zoom;
    }

    /**
     * Only stores the value; call applyScale afterwards to show it.
     */
    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    /**
     * The sport default is looked up again, so it follows the sport active now, which may differ
     * from the one at construction.
     */
    public void zoomReset() {
        zoom = playbookUtils.getPlayerScaleDefault(playbookUtils.getSportType());
        applyScale();
    }

    /**
     * The limit is checked before stepping, so zoom can end up one zoomFactor past zoomMax. The
     * scale is reapplied even when zoom did not change.
     */
    public void zoomIN() {
        if (zoom <= zoomMax)
            zoom += zoomFactor;
        applyScale();
    }

    /**
     * The same check-then-step rule applies at the lower end, so zoom can drop one zoomFactor
     * below zoomMin.
     */
    public void zoomOUT() {
        if (zoom >= zoomMin)
            zoom -= zoomFactor;
        applyScale();
    }

    @Override
    public String toString() {
        // Reports the values that define the figure: id, type, jersey style and image path.
        return "id:" + getId() + " - tipo:" + getTipo() + " - tipoMaglia:" + getTipoMaglia() + " - imgPath:" + getImgPath();
    }
}
