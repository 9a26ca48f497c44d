/*
 * A basket view that shows one training-plan template as an image. The constructor gives the view
 * a unique id, loads the template image through setTipo and then sets the background color.
 * setTipo keeps the template's id as a string and sizes the view to that image, so it can be
 * called again later to switch template. The constants hold resource paths for icons and
 * thumbnails, plus type labels; of these, only one label is read in this class, as the default
 * type.
 */
package it.alratec.playbook.views;

import it.alratec.playbook.models.PianoAllenamentoType;

import javafx.scene.paint.Paint;

public class PlayBookView extends AbstractBasketView {

    // Icons
    public static final String ICON_FORMATO_LIBRO = "it/alratec/images/modelli/formato_libro.png";
    public static final String ICON_PIANO_ALLENAMENTO_12p = "it/alratec/images/modelli/playbook_12p.png";
    public static final String ICON_PIANO_ALLENAMENTO_6g = "it/alratec/images/modelli/playbook_6g.png";
    public static final String ICON_PIANO_ALLENAMENTO_6p3g = "it/alratec/images/modelli/playbook_6p3g.png";
    public static final String ICON_PIANO_ALLENAMENTO_3g = "it/alratec/images/modelli/playbook_3g.png";
    public static final String ICON_PIANO_ALLENAMENTO_6p = "it/alratec/images/modelli/playbook_6p.png";
    public static final String ICON_PIANO_ALLENAMENTO_9p = "it/alratec/images/modelli/playbook_9p.png";

    // Thumbs
    public static final String THUMB_FORMATO_LIBRO = "it/alratec/images/modelli/formato_libro_thumb.jpg";
    public static final String THUMB_PIANO_ALLENAMENTO_12p = "it/alratec/images/modelli/playbook_12p_thumb.jpg";
    public static final String THUMB_PIANO_ALLENAMENTO_6g = "it/alratec/images/modelli/playbook_6g_thumb.jpg";
    public static final String THUMB_PIANO_ALLENAMENTO_6p3g = "it/alratec/images/modelli/playbook_6p3g_thumb.jpg";
    public static final String THUMB_PIANO_ALLENAMENTO_3g = "it/alratec/images/modelli/playbook_3g_thumb.jpg";
    public static final String THUMB_PIANO_ALLENAMENTO_6p = "it/alratec/images/modelli/playbook_6p_thumb.jpg";
    public static final String THUMB_PIANO_ALLENAMENTO_9p = "it/alratec/images/modelli/playbook_9p_thumb.jpg";

    public static final String TIPO_FORMATO_LIBRO = "FORMATO LIBRO";
    public static final String TIPO_PIANO_ALLENAMENTO_12p = "PA META CAMPO";
    public static final String TIPO_PIANO_ALLENAMENTO_6g = "PA CAMPO INTERO";
    public static final String TIPO_PIANO_ALLENAMENTO_6p3g = "PA FIBA";
    public static final String TIPO_PIANO_ALLENAMENTO_3g = "PA3G";
    public static final String TIPO_PIANO_ALLENAMENTO_6p = "PA6P";
    public static final String TIPO_PIANO_ALLENAMENTO_9p = "PA9P";

    /**
     * Shared by all instances and incremented on each construction, so two views of the same
     * template still get different ids, with suffixes 0 and 1.
     */
    public static int itemID = 0;
    /**
     * Replaced in the constructor by setTipo with the template's id.
     */
    private String tipo = TIPO_PIANO_ALLENAMENTO_6p3g;  // Valore di default del piano di allenamento

    public PlayBookView(PianoAllenamentoType tipoFormato, Paint colore) throws Exception {

        super(false, false, null);

        // The id is the string form of tipoFormato followed by the counter value taken before the
        // increment.
        setId(tipoFormato + Integer.toString(itemID++));
        // setTipo runs before the color is set, so the view is already sized to the template
        // image; its exceptions propagate out of the constructor.
        setTipo(tipoFormato);
        setBackgroundColor(colore);

    }

    @Override
    public String toString() {
        // Appends the template id to the inherited description.
        return super.toString() + " - tipo:" + tipo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(PianoAllenamentoType tipoFormato) throws Exception {

        tipo = tipoFormato.getId();

        this.setImgPath(tipoFormato.getImage());

        // Reads the inherited image after setImgPath, so the preferred size matches the bounds of
        // whatever image is current at that point.
        setPrefSize(image.getBoundsInLocal().getWidth(), image.getBoundsInLocal().getHeight());

    }

}
