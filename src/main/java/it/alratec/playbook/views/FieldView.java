/*
 * Builds a field background view whose id always carries the "field#" prefix. The id "field#FREE"
 * marks a free field, whose image is loaded through setImgFilePath together with its image data;
 * every other field uses setImgPath. setFieldType later re-applies the id, type and image, then
 * sizes the view to the image and asks the parent to lay out again.
 */
package it.alratec.playbook.views;

import it.alratec.playbook.models.FieldType;
import it.alratec.utils.LogUtils;

import javafx.scene.paint.Paint;

public class FieldView extends AbstractBasketView {

    public static String ID_PREFIX="field#";

    public static final String CAMPO_FREE="FREE";

    private String tipo="";

    public FieldView(String id, String tipoCampo, String image, String image_data, String thumb, Paint colore) throws Exception {
        super(false, false,null);
        LogUtils.getLogger().debug("Start - id: " + id);
        // The prefix is added only when missing: "FREE" becomes "field#FREE", while "field#x" is
        // kept as given.
        if (id.startsWith(ID_PREFIX)){
            setId(id);
        } else {
            setId(ID_PREFIX + id);
        }
        this.tipo = tipoCampo;
        setImgData(image_data);
        if(getId().equals(ID_PREFIX + CAMPO_FREE)){
            setImgFilePath( image, image_data, 0, 0);
            setThumbPath(thumb);
        } else{
            setImgPath(image);
            setThumbPath(thumb);
        }
        setBackgroundColor(colore);
    }

    @Override
    public String toString() {
        return super.toString() + " - tipo:"+tipo;
    }

    public String getTipo() {
        return tipo;
    }


    public void setFieldType(FieldType tipoCampo) throws Exception {
        LogUtils.getLogger().debug("Start - id: " + tipoCampo.getId());
        if (tipoCampo.getId().startsWith(ID_PREFIX)){
            setId(tipoCampo.getId());
        } else {
            setId(ID_PREFIX + tipoCampo.getId());
        }

        tipo = tipoCampo.getTipo();
        if (tipoCampo != null) {
            if(getId().equals(ID_PREFIX + CAMPO_FREE)){
                // These bounds belong to the image currently shown, read before the new one is
                // loaded.
                double width =  image.getBoundsInLocal().getWidth();
                double height =  image.getBoundsInLocal().getHeight();
                setImgFilePath( tipoCampo.getImage(), tipoCampo.getImageData(), width, height);
            }else{
                setImgPath(tipoCampo.getImage());
            }

            // The preferred size follows the loaded image, and the parent's layout call applies it
            // right away.
            setPrefSize( image.getBoundsInLocal().getWidth(), image.getBoundsInLocal().getHeight() );
            if (getParent() != null) {
                getParent().layout();
            }
        }

    }

}
