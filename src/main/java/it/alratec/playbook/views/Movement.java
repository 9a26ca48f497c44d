/*
 * Draws one editable playbook movement as a JavaFX node: a base polyline that can be styled as a
 * solid, dashed or dash-dot line, or hidden behind a sine-wave polyline or a cubic-curve group
 * built from its points, plus an optional arrow head. The type key in tipo picks the style; the
 * type constructor and setMovementType send it to one set... method, which hides the other shapes
 * and shows or rebuilds its own, then usually draws the head, so tipo is already updated when
 * disegnaPunta picks the head colour. addControlAnchors puts one draggable anchor on each polyline
 * point; a drag writes the new coordinate back into the polyline and rebuilds the head, which is
 * bound to the last anchor. The rebuild constructor instead restores a saved point list, colour
 * and stroke, with no anchors and a head fixed at the last saved point. Every part lives in the
 * inner group g and is reached through the shared fields linea, palleggio, curva and punta.
 */
package it.alratec.playbook.views;

import it.alratec.language.Language;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Group;
import javafx.scene.effect.DropShadow;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Polyline;
import javafx.scene.shape.StrokeLineCap;

public class Movement extends Group
{
    /**
     * Shared singletons; the rebuild constructor uses them to turn a type key into the localized
     * label stored in the node id.
     */
    static Language l = Language.getInstance();
    static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
    /**
     * Classpath folder and image paths for the movement type icons, one for each type key except
     * EDIT.
     */
    public static final String FOLDER_MOVIMENTO = "it/alratec/images/movimenti";
    public static final String ICON_SPOSTAMENTO = FOLDER_MOVIMENTO + "/spostamento.png";
    public static final String ICON_PASSAGGIO = FOLDER_MOVIMENTO + "/passaggio.png";
    public static final String ICON_PALLEGGIO = FOLDER_MOVIMENTO + "/palleggio.png";
    public static final String ICON_BLOCCO = FOLDER_MOVIMENTO + "/blocco.png";
    public static final String ICON_BLOCCO2 = FOLDER_MOVIMENTO + "/blocco2.png";
    public static final String ICON_TIRO = FOLDER_MOVIMENTO + "/tiro.png";
    public static final String ICON_CURVA = FOLDER_MOVIMENTO + "/curva.png";
    public static final String ICON_TRATTEGGIO = FOLDER_MOVIMENTO + "/tratteggio.png";
    public static final String ICON_SPOSTAMENTO_ROSSO = FOLDER_MOVIMENTO + "/spostamento_rosso.png";
    public static final String ICON_DIVISORIO = FOLDER_MOVIMENTO + "/divisorio.png";
    public static final String ICON_TRATTEGGIO_PUNTO = FOLDER_MOVIMENTO + "/tratteggio_punto.png";
    /**
     * Type keys stored in tipo and matched by the switch statements; the type constructor puts
     * them in node ids, and the rebuild constructor looks up their labels under "Movement." plus
     * the key.
     */
    public static final String EDIT = "EDIT";
    public static final String SPOSTAMENTO = "SPOSTAMENTO";
    public static final String PASSAGGIO = "PASSAGGIO";
    public static final String PALLEGGIO = "PALLEGGIO";
    public static final String TIRO = "TIRO";
    public static final String BLOCCO = "BLOCCO";
    public static final String CURVA = "CURVA";
    public static final String TRATTEGGIO = "TRATTEGGIO";
    public static final String SPOSTAMENTO_ROSSO = "SPOSTAMENTO_ROSSO";
    public static final String TRATTEGGIO_PUNTO = "TRATTEGGIO_PUNTO"; 
    public static final String BLOCCO2 = "BLOCCO2";
    public static final String DIVISORIO = "DIVISORIO";
    
    /**
     * Base path holding the movement's geometry as flat x,y values; the sine and curve shapes are
     * built from these points, while the solid, dashed and dash-dot styles are only strokes on it.
     */
    private Polyline linea = new Polyline();

    /**
     * Sine-wave rendering used by the dribble type; setPalleggio replaces it instead of updating
     * it.
     */
    private SinusoidalPolyLine palleggio = new SinusoidalPolyLine();

    /**
     * Curve rendering for the curve, shot, dashed-curve and second block types; each of those
     * setters discards it and builds a new one.
     */
    private CubicCurveExtendedGroup curva = new CubicCurveExtendedGroup();

    /**
     * Start coordinates, set to 100,400 by the type constructor.
     */
    private final DoubleProperty startXProperty = new SimpleDoubleProperty();
    private final DoubleProperty startYProperty = new SimpleDoubleProperty();
    /**
     * The x and y properties of every anchor, two per point in point order, refilled by
     * addControlAnchors.
     */
    private ObservableList<SimpleDoubleProperty> ancorePoints = FXCollections.observableArrayList();

    /**
     * Arrow head; null when none is drawn, which also stops anchor drags from redrawing one.
     */
    private Head punta;
    
    /**
     * Draggable anchors in point order; the last one drives the head in disegnaPunta and
     * disegnaPuntaDifesa.
     */
    ObservableList<Anchor> ancore;
    
    /**
     * Holds every drawn part; the type and rebuild constructors add only this group to the node
     * itself.
     */
    private Group g = new Group();
    
    /**
     * Id prefixes; ID_FREEMOV starts the ids made by the type constructor, and itemID is a counter
     * shared by all instances that numbers them.
     */
    public static String ID_FREEMOV = "movfree#";
    public static String ID_MOV = "mov#";
    public static int itemID = 1;
    /**
     * Defaults: a new movement is in edit mode, black, with stroke width 6.
     */
    private String tipo = Movement.EDIT;
    private Color color = Color.BLACK;
    private double stroke = 6;

    /**
     * Builds a black dashed polyline with no points, no head and an empty anchor list; only linea
     * is placed in g.
     */
    public Movement()
    {
        linea = new Polyline();
        linea.setStroke(color);
        linea.setStrokeWidth(stroke);
        linea.setStrokeLineCap(StrokeLineCap.BUTT);
        linea.getStrokeDashArray().setAll(10d,5d);
        linea.setVisible(true);

        ancore = FXCollections.observableArrayList();
        
        g.getChildren().addAll(linea);
        g.getChildren().addAll(ancore);        
    }

    /**
     * Creates a new movement on the board: a vertical two-point polyline from 100,400 up to
     * 100,100 with an anchor on each end, then styles it by type. A type string matching no case
     * leaves the red dashed line with anchors but no head.
     */
    public Movement(String tipo) throws Exception
    {
        this.tipo = tipo;
        SimpleDoubleProperty startX = new SimpleDoubleProperty(100);
        SimpleDoubleProperty startY = new SimpleDoubleProperty(400);
        
        linea = new Polyline(startX.get(), startY.get(),100,100);
        setStartX(startX.get());
        setStartY(startY.get());
        linea.setStroke(Color.RED);
        linea.setStrokeLineCap(StrokeLineCap.BUTT);
        linea.setStrokeWidth(stroke);
        
        linea.getStrokeDashArray().setAll(20d,10d);
        linea.setVisible(true);
        
        ancore = FXCollections.observableArrayList();
        // Anchors must exist before the switch, because disegnaPunta reads the last anchor's
        // centre and would throw on an empty list.
        addControlAnchors();
        
        g.getChildren().addAll(linea);            

        g.getChildren().addAll(palleggio);
        g.getChildren().addAll(curva);
        
        getChildren().add(g);
        // Example: with itemID at 5 and tipo PASSAGGIO, the id is movfree#5#PASSAGGIO and itemID
        // becomes 6.
        setId(Movement.ID_FREEMOV+Integer.toString(itemID++)+"#"+tipo);
        
        // Each case first applies the style, which also stores tipo, then draws the head;
        // DIVISORIO gets none and the curve types draw no Head here.
        switch (tipo)
        {
            case Movement.EDIT:
                setEdit();
                // Disegna la punta
                disegnaPunta(false,false);
                break;
            case Movement.PASSAGGIO:
                setPassaggio();
                // Disegna la punta
                disegnaPunta(false,false);
                break;
            case Movement.TIRO:
                setTiro();
                // Disegna la punta
                disegnaPunta(false,false);
                break;
            case Movement.SPOSTAMENTO:
                setSpostamento(tipo);
                // Disegna la punta
                disegnaPunta(false,false);
                break;            
            case Movement.DIVISORIO:
                setSpostamento(tipo);
                disegnaNoPunta();
                break;
            case Movement.PALLEGGIO:
                setPalleggio();
                // Disegna la punta
                disegnaPunta(false,false);
                break;
            case Movement.BLOCCO:
                // A block uses the solid line and a zero-length head, since isBlocco true sets the
                // length to 0.
                setSpostamento(tipo);
                // Disegna la punta
                disegnaPunta(true,false);
                break;                
            case Movement.BLOCCO2:
                setCurva(tipo,false,true,false);
                break;            
            case Movement.CURVA:
                setCurva(tipo,true,false,false);
                break;
            case Movement.TRATTEGGIO:
                setCurvaTratteggiata();
                break;
            case Movement.SPOSTAMENTO_ROSSO:
                // The defence movement uses disegnaPuntaDifesa, so its head is red whatever colour
                // is stored.
                setSpostamentoRosso();
                // Disegna la punta
                disegnaPuntaDifesa(false,false);
                break;
            case Movement.TRATTEGGIO_PUNTO:
                setMovimentoDifesa();
                // Disegna la punta
                disegnaPunta(false,false);
                break;            
        }
        
    }

    /**
     * Restores a saved movement from its id, type, point list, colour and stroke. No anchors are
     * created, so it cannot be dragged until addControlAnchors runs, and heads are pinned to the
     * last saved point rather than bound to an anchor.
     */
    public Movement(String id, String tipo, ObservableList<Double> listPoint, Color color, double stroke) throws Exception
    {
        this.tipo = tipo;
        this.stroke = stroke;
        this.color = color;
        
        // A null colour falls back to black; the parameter is reassigned too because the head
        // calls below pass the parameter, not the field.
        if (color == null)
        {
            color = Color.BLACK;
            this.color = color;
        }
        
        linea.setStroke(color);
        linea.setStrokeLineCap(StrokeLineCap.BUTT);
        linea.setStrokeWidth(this.stroke);
        linea.getStrokeDashArray().setAll(60d,30d);
        linea.setVisible(true);
        
        ancore = FXCollections.observableArrayList();
        g.getChildren().addAll(linea);            
        g.getChildren().addAll(palleggio);
        g.getChildren().addAll(curva);
        getChildren().add(g);        
        
        // The id needs at least two parts separated by #, otherwise vId[1] throws. Example:
        // "mov#3#PASSAGGIO" keeps "mov#3#" and appends the label found under "Movement.PASSAGGIO".
        String[] vId = id.split("#");
        setId(vId[0]+"#"+vId[1]+"#"+l.getProp(playbookUtils.getLanguage(), "Movement."+tipo));
        
        // The saved points replace the default ones before any style runs, since the sine shape is
        // built from linea's points.
        linea.getPoints().clear();
        linea.getPoints().addAll(listPoint);
        
        // EDIT and unknown types match no case and keep the 60/30 dashed line with no head.
        // SPOSTAMENTO_ROSSO ignores the given colour for its head and uses red.
        switch (tipo)
        {
            case Movement.PASSAGGIO:
                setPassaggio();
                // Disegna la punta
                disegnaPunta(listPoint,false,color);
                break;
            case Movement.SPOSTAMENTO:
                setSpostamento(tipo);
                // Disegna la punta
                disegnaPunta(listPoint,false,color);
                break;   
            case Movement.DIVISORIO:
                setSpostamento(tipo);
                disegnaNoPunta();
                break;   
            case Movement.PALLEGGIO:
                setPalleggio();
                // Disegna la punta
                disegnaPunta(listPoint,false,color);
                break;
            case Movement.BLOCCO:
                setSpostamento(tipo);
                // Disegna la punta
                disegnaPunta(listPoint,true,color);
                break;                
            case Movement.BLOCCO2:
                setCurva(listPoint,Movement.BLOCCO2);
                 break;            
            case Movement.CURVA:
                setCurva(listPoint,Movement.CURVA);
                break;
             case Movement.TIRO:
                setTiro(listPoint);
                break;
            case Movement.TRATTEGGIO:
                setCurvaTratteggiata(listPoint);
                break;
            case Movement.SPOSTAMENTO_ROSSO:
                setSpostamentoRosso();
                // Disegna la punta
                disegnaPunta(listPoint,false,Color.RED);
                break;
            case Movement.TRATTEGGIO_PUNTO:
                setMovimentoDifesa();
                // Disegna la punta
                disegnaPunta(listPoint,false,color);
                break;
        }
    }

    /**
     * @return the linePoints
     */
    public ObservableList<Double> getLinePoints()
    {
        // Live point list of linea, flat as x0, y0, x1, y1 and so on; changing it reshapes the
        // line but does not move existing anchors.
        return linea.getPoints();
    }

    /**
     * @return the curvePoints
     */
    public ObservableList<Double> getCurvePointList()
    {
        return curva.getCurvePointsList();
    }

    /**
     * @return the tipo
     */
    public String getTipo()
    {
        return tipo;
    }

    /**
     * @param tipo the tipo to set
     */
    public void setTipo(String tipo)
    {
        this.tipo = tipo;
    }

    /**
     * @return the curva
     */
    public CubicCurveExtendedGroup getCurva()
    {
        return curva;
    }

    public double getStartX() { return startXProperty.get(); }
    public void setStartX(double value) { startXProperty.set(value); }
    public DoubleProperty startXProperty() { return startXProperty; }
    public double getStartY() { return startYProperty.get(); }
    public void setStartY(double value) { startYProperty.set(value); }
    public DoubleProperty startYProperty() { return startYProperty; }
    public Polyline getLinea()
    {
        return linea;
    }

    /**
     * Replaces the reference only; the old polyline stays in g, and existing anchors keep writing
     * into the old point list.
     */
    public void setLinea(Polyline linea)
    {
        this.linea = linea;
    }
    
    public Head getPunta()
    {
        return punta;
    }

    public void setPunta(Head punta)
    {
        this.punta = punta;
    }

    /**
     * @return the color
     */
    public Color getColor()
    {
        return color;
    }

    /**
     * @param color the color to set
     */
    public void setColor(Color color)
    {
        // Stores the colour only; it shows on the next set... or disegnaPunta call, which read
        // this field.
        this.color = color;
    }

    /**
     * @return the stroke
     */
    public double getStroke()
    {
        return stroke;
    }

    /**
     * @param stroke the stroke to set
     */
    public void setStroke(double stroke)
    {
        // Stores the width only; the next style or head call applies it.
        this.stroke = stroke;
    }

    /**
     * @return the ancore
     */
    public ObservableList<Anchor> getAncore()
    {
        return ancore;
    }

    /**
     * @param ancore the ancore to set
     */
    public void setAncore(ObservableList<Anchor> ancore)
    {
        // Replaces the list reference only; the next addControlAnchors removes the anchors in the
        // new list from g before rebuilding.
        this.ancore = ancore;
    }

    /**
     * @return the g
     */
    public Group getMovementGroup()
    {
        return g;
    }

    /**
     * Rebuilds the anchors from scratch: old ones leave g, then one gold anchor is made per x,y
     * pair of linea. The point list needs an even size, since an odd one makes points.get(i+1)
     * throw. Example: points 100,400,100,100 give two anchors writing to indexes 0,1 and 2,3.
     */
    public ObservableList<Anchor> addControlAnchors() throws Exception
    {
        for (Anchor anchor : ancore)
        {
            g.getChildren().removeAll(anchor);
        }
        g.getChildren().removeAll(ancore);
        ancore = FXCollections.observableArrayList();
        
        // A reference to the live list, captured by the listeners below, so drags write straight
        // into linea.
        ObservableList<Double> points = linea.getPoints();

        ancorePoints.clear();
        // one anchor per polyline point; moving an anchor updates the point and redraws the head
        for(int i=0; i<points.size(); i+=2)
        {
            // The loop index is copied to a final local so each anonymous listener keeps its own
            // point position.
            final int idx = i;
            SimpleDoubleProperty xProperty = new SimpleDoubleProperty(points.get(i));
            SimpleDoubleProperty yProperty = new SimpleDoubleProperty(points.get(i+1));
            
            ancorePoints.addAll(xProperty);
            ancorePoints.addAll(yProperty);

            xProperty.addListener(new ChangeListener<Number>()
            {
                @Override
                public void changed(ObservableValue<? extends Number> ov, Number oldX, Number x)
                {
                    try
                    {
                        // The cast holds because a DoubleProperty reports Double values;
                        // rebuilding the head binds it again to the current last anchor.
                        points.set(idx, (Double) x);
                        if (punta != null)
                        {
                            disegnaPunta(punta.isBlocco(),false);
                        }
                    }
                    catch (Exception ex)
                    {
                        LogUtils.getLogger().error("Error: "+ex.getMessage(), ex);
                    }
                }
            });
            yProperty.addListener(new ChangeListener<Number>()
            {
                @Override
                public void changed(ObservableValue<? extends Number> ov, Number oldY, Number y)
                {
                    try
                    {
                        points.set(idx + 1, (Double) y);
                        if (punta != null)
                        {
                            disegnaPunta(punta.isBlocco(),false);
                        }
                    }
                    catch (Exception ex)
                    {
                        LogUtils.getLogger().error("Error: "+ex.getMessage(), ex);
                    }
                }
            });
            
            Anchor ancora = new Anchor(Color.GOLD, xProperty, yProperty,60);
            // Binding makes each property follow the anchor centre, so dragging fires the
            // listeners above; the same properties are also given to the Anchor constructor.
            xProperty.bind(ancora.centerXProperty());
            yProperty.bind(ancora.centerYProperty());
            ancore.add(ancora);
            ancora.toFront();
            g.getChildren().addAll(ancora);
        }
        return ancore;
    }


    /**
     * Reruns addControlAnchors so each point now in linea has an anchor, then redraws any existing
     * head against the new last anchor; the return value is always null.
     */
    public Anchor addMovFreePoint(double x, double y) throws Exception
    {
        addControlAnchors();

        if (punta != null)
        {
            disegnaPunta(punta.isBlocco(),false);
        }
        
        return null;
    }    
    
    /**
     * Removing the head and nulling punta also stops anchor drags from redrawing it, so a divider
     * stays headless.
     */
    public void disegnaNoPunta()
    {        
        if (punta != null)
        {
            g.getChildren().remove(punta);
            punta = null;
        }
    }
    
    /**
     * Draws a head at the end of linea bound to the last anchor, with length 60, or 0 for a block.
     * It needs at least one anchor, since an empty ancore makes get(-1) throw.
     */
    public void disegnaPunta(boolean isBlocco, boolean update) throws Exception
    {
        int lunghezza = 60;
        if (punta != null)
        {
            if (update == false)
            {
                g.getChildren().remove(punta);
            }
            else
            {
                g.getChildren().remove(punta);
                punta.setFill(getColor());
                punta.setStroke(getColor());
                g.getChildren().addAll(punta);
            }
        }
        
        // Side effect: the block flag rewrites tipo, so getTipo then reports BLOCCO.
        if (isBlocco)
        {
            tipo = Movement.BLOCCO;
            lunghezza = 0;
        }
        
        if (ancore != null)
        {
            DoubleProperty ancoraXProperty = ancore.get(ancore.size()-1).centerXProperty();
            DoubleProperty ancoraYProperty = ancore.get(ancore.size()-1).centerYProperty();

            // The tip is bound to the last anchor's centre, so it moves live while that anchor is
            // dragged. A red defence movement keeps its red head.
            punta = new Head(linea, 60, lunghezza, SPOSTAMENTO_ROSSO.equals(tipo) ? Color.RED : color, getStroke(), ancoraXProperty, ancoraYProperty);

            g.getChildren().addAll(punta);
        }
    }

    /**
     * Same steps as disegnaPunta, but the new head is always red and there is no recolouring
     * branch.
     */
    public void disegnaPuntaDifesa(boolean isBlocco, boolean update) throws Exception
    {
        int lunghezza = 60;
        if (punta != null)
        {
            if (update == false)
            {
                g.getChildren().remove(punta);
            }
        }
        if (isBlocco)
        {
            tipo = Movement.BLOCCO;
            lunghezza = 0;
        }

        if (ancore != null)
        {
            DoubleProperty ancoraXProperty = ancore.get(ancore.size()-1).centerXProperty();
            DoubleProperty ancoraYProperty = ancore.get(ancore.size()-1).centerYProperty();


            punta = new Head(linea, 60, lunghezza, Color.RED, getStroke(), ancoraXProperty, ancoraYProperty);

            g.getChildren().addAll(punta);
        }
    }

    /**
     * The Color overload forwards to the Paint version.
     */
    public void disegnaPunta( ObservableList<Double> listPoint, boolean isBlocco, Color color) throws Exception
    {
        disegnaPunta(listPoint, isBlocco, (Paint)color);
    }
    
    /**
     * Head for restored movements: its tip comes from the last two values of listPoint copied into
     * fresh properties, so it follows no anchor. It needs at least two values; example:
     * 100,400,300,150 puts the tip at 300,150. Unlike the anchor-based version, tipo is left
     * unchanged.
     */
    public void disegnaPunta( ObservableList<Double> listPoint, boolean isBlocco, Paint color) throws Exception
    {
        int lunghezza = 60;
        if (punta != null)
        {
            g.getChildren().remove(punta);
        }
        if (isBlocco)
        {
            lunghezza = 0;
        }

        SimpleDoubleProperty ancoraXProperty = new SimpleDoubleProperty(listPoint.get(listPoint.size()-2));
        SimpleDoubleProperty ancoraYProperty = new SimpleDoubleProperty(listPoint.get(listPoint.size()-1));

        punta = new Head(linea, 60, lunghezza, color, getStroke(), ancoraXProperty, ancoraYProperty);
        
        g.getChildren().addAll(punta);
    }
    
    /**
     * Takes anchors off the screen but keeps them in ancore, so disegnaPunta can still bind to the
     * last one.
     */
    public void rimuoviAncore()
    {
        for (Anchor anchor : ancore)
        {
            g.getChildren().removeAll(anchor);
        }
    }
        
    /**
     * Hides the sine, line and head, then rebuilds curva from linea's points with the stored
     * colour and stroke. Both branches build the same curve; update true only recolours the head,
     * while false also removes the anchors from g.
     */
    public void setCurva(String tipo, boolean mostraPunta, boolean isBlocco, boolean update)
    {
        this.tipo = tipo;
        if (palleggio != null)
        {
            palleggio.setVisible(false);
        }
        if (linea != null)
        {
            linea.setVisible(false);
        }
        if (punta != null)
        {
            punta.setVisible(false);
        }

        if (update)
        {
            if (punta != null)
            {
                g.getChildren().remove(punta);
                punta.setFill(getColor());
                punta.setStroke(getColor());
                g.getChildren().addAll(punta);
            }
            g.getChildren().remove(curva);
            curva = new CubicCurveExtendedGroup(linea.getPoints(), this.tipo,mostraPunta, isBlocco, color, this.stroke);
            curva.setVisible(true);
            curva.toFront();
            g.getChildren().addAll(curva);
        }
        else
        {
            g.getChildren().remove(curva);
            curva = new CubicCurveExtendedGroup(linea.getPoints(), this.tipo,mostraPunta, isBlocco, color, this.stroke);
            curva.setVisible(true);
            curva.toFront();
            g.getChildren().addAll(curva);
            if (ancore != null)
            {
                for (Anchor anchor : ancore)
                {
                    try
                    {
                        g.getChildren().removeAll(anchor);
                    }
                    catch (Exception ex)
                    {
                        LogUtils.getLogger().error("Error: "+ex.getMessage(), ex);
                    }
                }
            }
        }
    }
    
    
    /**
     * Dashed curve from linea's points, with mostraPunta true and no block; anchors are removed
     * from g as in setCurva.
     */
    public void setCurvaTratteggiata()
    {
        tipo = Movement.TRATTEGGIO;
        if (palleggio != null)
        {
            palleggio.setVisible(false);
        }
        if (linea != null)
        {
            linea.setVisible(false);
        }
        if (punta != null)
        {
            punta.setVisible(false);
        }
        g.getChildren().remove(curva);
        curva = new CubicCurveExtendedGroup(linea.getPoints(), tipo,true,false,color,this.stroke);
        curva.setVisible(true);
        curva.toFront();
        g.getChildren().addAll(curva);

        if (ancore != null)
        {
            for (Anchor anchor : ancore)
            {
                try
                {
                    g.getChildren().removeAll(anchor);
                }
                catch (Exception ex)
                {
                    LogUtils.getLogger().error("Error: "+ex.getMessage(), ex);
                }
            }
        }
    }    

    /**
     * Variant for restored movements: the curve comes from the given points and no anchors are
     * touched, since the rebuild constructor creates none.
     */
    public void setCurva(ObservableList<Double> listPoint,String tipo)
    {
        this.tipo = tipo;
        if (palleggio != null)
        {
            palleggio.setVisible(false);
        }
        if (linea != null)
        {
            linea.setVisible(false);
        }
        if (punta != null)
        {
            punta.setVisible(false);
        }
        
        g.getChildren().remove(curva);
        curva = new CubicCurveExtendedGroup(listPoint, this.tipo,color, this.stroke);
        curva.setVisible(true);
        curva.toFront();
        
        g.getChildren().addAll(curva);
    }
    
    /**
     * Restore-time counterpart of setCurvaTratteggiata, taking the saved points.
     */
    public void setCurvaTratteggiata(ObservableList<Double> listPoint)
    {
        tipo = Movement.TRATTEGGIO;
        if (palleggio != null)
        {
            palleggio.setVisible(false);
        }
        if (linea != null)
        {
            linea.setVisible(false);
        }
        if (punta != null)
        {
            punta.setVisible(false);
        }
        g.getChildren().remove(curva);
        curva = new CubicCurveExtendedGroup(listPoint, tipo,color, this.stroke);
        curva.setVisible(true);
        curva.toFront();
        g.getChildren().addAll(curva);
    }

    /**
     * Restore-time shot: builds the curve from the saved points under the TIRO key, and no Head is
     * drawn.
     */
    public void setTiro(ObservableList<Double> listPoint)
    {
        tipo = Movement.TIRO;
        if (palleggio != null)
        {
            palleggio.setVisible(false);
        }
        if (linea != null)
        {
            linea.setVisible(false);
        }
        if (punta != null)
        {
            punta.setVisible(false);
        }
        g.getChildren().remove(curva);
        curva = new CubicCurveExtendedGroup(listPoint, Movement.TIRO,color, this.stroke);
        curva.setVisible(true);
        curva.toFront();
        g.getChildren().addAll(curva);
    }    
    
    /**
     * A red DropShadow of radius 50 marks selection, and false passes null, which removes any
     * effect. It goes on each part so the highlight shows on whichever part is visible.
     */
    public void setSelezionato(boolean selected)
    {
        DropShadow effect = null;
        if (selected)
        {
            effect = new DropShadow(50, Color.web("#FF0000"));
        }
        
        if (palleggio != null)
        {
            palleggio.setEffect(effect);
        }
        if (curva != null)
        {
            curva.setEffect(effect);
        }
        if (linea != null)
        {
            linea.setEffect(effect);
        }
        if (this.getPunta() != null)
        {
            this.getPunta().setEffect(effect);
        }
    }

    /**
     * Edit style: red line with dashes of 20 and gaps of 10, shifted by 30, with the selection
     * shadow turned on. The stored colour and stroke are not applied here.
     */
    public void setEdit()
    {
        tipo = Movement.EDIT;
        if (palleggio != null)
        {
            palleggio.setVisible(false);
        }
        if (curva != null)
        {
            curva.setVisible(false);
        }
        if (linea != null)
        {
            linea.setVisible(false);

            linea.setStroke(Color.RED);
            linea.setStrokeDashOffset(30);
            linea.getStrokeDashArray().setAll(20d,10d);
            setSelezionato(true);
            linea.setVisible(true);
        }
    }
    
    /**
     * Pass style: dashes of 60 with gaps of 30, offset 20, in the stored colour and stroke.
     */
    public void setPassaggio()
    {
        tipo = Movement.PASSAGGIO;
        if (palleggio != null)
        {
            palleggio.setVisible(false);
        }
        if (curva != null)
        {
            curva.setVisible(false);
        }
        if (linea != null)
        {
            linea.setVisible(false);
            linea.setStroke(this.color);
            linea.setStrokeWidth(this.stroke);
            linea.setStrokeDashOffset(20);           
            linea.getStrokeDashArray().setAll(60d,30d);
            linea.setVisible(true);
        }        
    }

    /**
     * Switches an existing movement to another type using the same dispatch as the type
     * constructor. EDIT and unknown strings match no case and change nothing, and TIRO draws no
     * Head.
     */
    public void setMovementType(String tipo) throws Exception
    {
        switch (tipo)
        {
            case PASSAGGIO:
                setPassaggio();
                disegnaPunta(false, false);
                break;
            case TIRO:
                setTiro();
                break;
            case SPOSTAMENTO:
                setSpostamento(tipo);
                disegnaPunta(false, false);
                break;
            case DIVISORIO:
                setSpostamento(tipo);
                disegnaNoPunta();
                break;
            case PALLEGGIO:       
                setPalleggio();
                disegnaPunta(false, false);
                break;
            case BLOCCO:        
                setSpostamento(tipo);
                disegnaPunta(true, false);
                break;
            case BLOCCO2:        
                setCurva(tipo,false,true,false);
                break;
            case CURVA:    
                setCurva(tipo,true,false,false);
                break;
            case TRATTEGGIO:   
                setCurvaTratteggiata();
                break;
            case SPOSTAMENTO_ROSSO:
                setSpostamentoRosso();
                disegnaPuntaDifesa(false, false);
                break;
            case TRATTEGGIO_PUNTO:
                setMovimentoDifesa();
                disegnaPunta(false, false);
                break;
        }
    }
    
    /**
     * Shot built from linea's points, using a curve constructor with two boolean flags instead of
     * a type key. Exceptions are logged, not thrown, so a failure while building the curve leaves
     * the line, sine and head hidden and no curve in g.
     */
    public void setTiro()
    {
        try
        {
            tipo = Movement.TIRO;
            if (palleggio != null)
            {
                palleggio.setVisible(false);
            }
            if (linea != null)
            {
                linea.setVisible(false);
            }
            if (punta != null)
            {
                punta.setVisible(false);
            }

            g.getChildren().remove(curva);
            curva = new CubicCurveExtendedGroup(linea.getPoints(), true, true, this.color, this.stroke);
            curva.setVisible(true);
            curva.toFront();
            g.getChildren().addAll(curva);

            if (ancore != null)
            {
                for (Anchor anchor : ancore)
                {
                    g.getChildren().removeAll(anchor);
                }
            }
        }
        catch (Exception ex)
        {
            LogUtils.getLogger().error("Error: "+ex.getMessage(), ex);
        }
    }
    
    /**
     * Solid line: clearing the dash array and the offset turns the dashed styles off. SPOSTAMENTO,
     * BLOCCO and DIVISORIO all use it and differ only in the head drawn afterwards.
     */
    public void setSpostamento(String tipo)
    {
        this.tipo = tipo;
        if (palleggio != null)
        {
            palleggio.setVisible(false);
        }
        if (curva != null)
        {
            curva.setVisible(false);
        }
        linea.setVisible(false);

        linea.setStroke(this.color);
        linea.setStrokeWidth(this.stroke);
        linea.setStrokeDashOffset(0);
        linea.getStrokeDashArray().clear();
            
        linea.setVisible(true);
        
    }
    
    /**
     * Like setSpostamento, but the colour is always red.
     */
    public void setSpostamentoRosso()
    {
        tipo = Movement.SPOSTAMENTO_ROSSO;
        if (palleggio != null)
        {
            palleggio.setVisible(false);
        }
        if (curva != null)
        {
            curva.setVisible(false);
        }
        linea.setVisible(false);

        linea.setStroke(Color.RED);
        linea.setStrokeWidth(this.stroke);
        linea.setStrokeDashOffset(0);
        linea.getStrokeDashArray().clear();
            
        linea.setVisible(true);
        
    }
    
    /**
     * Builds a new sine wave along linea's points and hides linea; the head is not hidden here,
     * and callers draw it afterwards. The previous wave's children are cleared so it draws nothing
     * once the new one is added.
     */
    public void setPalleggio()
    {
        tipo = Movement.PALLEGGIO;
        if (curva != null)
        {
            curva.setVisible(false);
        }
        if (linea != null)
        {
            linea.setVisible(false);
            
            palleggio.getChildren().clear();
            palleggio = new SinusoidalPolyLine(linea.getPoints(),this.color, this.stroke);
            palleggio.setVisible(true);
            g.getChildren().addAll(palleggio);
        }
    }
    
    /**
     * Dash-dot line: the array alternates dash and gap lengths, giving a cycle of a 50 dash, a 20
     * gap, a 10 dot and a 20 gap. The dash offset is kept from the previous style.
     */
    public void setMovimentoDifesa()
    {
        tipo = Movement.TRATTEGGIO_PUNTO;
        if (curva != null)
        {
            curva.setVisible(false);
        }
        if (linea != null)
        {
            linea.setVisible(false);
            
            linea.setStroke(this.color);
            linea.setStrokeWidth(this.stroke);
            linea.getStrokeDashArray().setAll(50d, 20d, 10d, 20d);

            linea.setVisible(true);
        }
    }    
    
    /**
     * Resets the movement to its starting point: anchors, head, curve and sine contents go, and
     * linea keeps only its first x,y pair. Each step has its own try, so one failure does not stop
     * the rest.
     */
    public void clearAll()
    {
        for (Anchor anchor : ancore)
        {
            try
            {
                g.getChildren().removeAll(anchor);
            }
            catch (Exception ex)
            {
                LogUtils.getLogger().error("Error: "+ex.getMessage(), ex);
            }            
        }

        try
        {
            curva.getChildren().clear();
        }
        catch (Exception ex)
        {
            LogUtils.getLogger().error("Error: "+ex.getMessage(), ex);
        }

        try
        {
            palleggio.getChildren().clear();
        }
        catch (Exception ex)
        {
            LogUtils.getLogger().error("Error: "+ex.getMessage(), ex);
        }
        
        for (Anchor anchor : ancore)
        {
            try
            {
                g.getChildren().removeAll(anchor);
            }
            catch (Exception ex)
            {
                LogUtils.getLogger().error("Error: "+ex.getMessage(), ex);
            }            
        }

        try
        {
            g.getChildren().removeAll(punta);
        }
        catch (Exception ex)
        {
            LogUtils.getLogger().error("Error: "+ex.getMessage(), ex);
        }
        
        try
        {
            // Removes two values per pass. Example: 8 values shrink to 6, 4, then 2 and stop,
            // leaving the first point.
            while (linea.getPoints().size() > 2)
            {
                linea.getPoints().remove(linea.getPoints().size()-1);
                linea.getPoints().remove(linea.getPoints().size()-1);
            }
        }
        catch (Exception ex)
        {
            LogUtils.getLogger().error("Error: "+ex.getMessage(), ex);
        }

    }
    
    @Override
    public String toString()
    {
        // Debug text with id, type, colour and stroke.
        return "id:" + getId() + " - tipo:" + getTipo() + " - color:"+getColor()+" - stroke:"+getStroke();
    }    
}
