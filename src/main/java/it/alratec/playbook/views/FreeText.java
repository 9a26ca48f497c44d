/*
 * Builds a text label positioned at (x, y) with the given colour, font and optional wrap width.
 * Its id comes from a counter shared by all instances, giving "freetext0", "freetext1" and so on.
 */
package it.alratec.playbook.views;

import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.transform.Scale;

public class FreeText extends AbstractBasketView{

    public double zoom = 6.0;

    public static int itemId=0;
    public static String ID_PREFIX="freetext";

    public FreeText( Color color, double x, double y, String testo) {
        // Defaults to Arial bold at size 38, with no wrapping.
        this(color, x, y, testo, "Arial", FontWeight.BOLD, 38, 0 );
    }
    public FreeText( Color color, double x, double y, String testo, String fontfamily, FontWeight fontWeight, double fontSize , double wrappingWidth) {
        scale = new Scale();
        // itemId is static, so each new instance takes the next number.
        setId(ID_PREFIX + Integer.toString( itemId++ ));
        this.setLayoutX( x );

        this.setLayoutY( y );
        Text text = new Text(testo);
        text.setFill(color);
        text.setFont(Font.font(fontfamily, fontWeight, fontSize));
        // A zero wrap width means no wrapping, so it is only set when nonzero.
        if(wrappingWidth != 0 ){
            text.setWrappingWidth(wrappingWidth);
        }
        this.getChildren().add( text );

    }

}
