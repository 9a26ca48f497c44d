/*
 * Forms the root element that saves a whole playbook scene through JAXB. setNodeList walks a list
 * of scene nodes and picks a helper for each one by the prefix of its node id. Players, player
 * texts, items and movements are appended to their lists, while a field node replaces the single
 * fieldViewHelper. Each helper copies its node's state so the lists can be marshalled in the
 * propOrder sequence. paStepList is serialised too, but setNodeList does not fill it.
 */
package it.alratec.playbook.views.helpers;

import it.alratec.playbook.views.FieldView;
import it.alratec.playbook.views.Movement;
import it.alratec.playbook.views.PlayerView;
import it.alratec.playbook.views.PlayerViewText;
import it.alratec.playbook.views.StuffView;
import it.alratec.utils.LogUtils;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.scene.Node;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * NodeListHelper.
 */
@XmlRootElement(namespace = "nodeList")
@XmlType(propOrder = {"fieldViewHelper","playerList","stuffList","playerTextList","movementList", "paStepList"})
public class NodeListHelper {

  // Starts as an empty helper so a field element exists even when no field node is found. If
  // several field nodes appear, the last one wins.
  @XmlElement(name = "fieldViewHelper")
  private FieldViewHelper fieldViewHelper = new FieldViewHelper();

  @XmlElementWrapper(name = "movementList")
  @XmlElement(name = "movement")
  private ArrayList<MovementHelper> movementList = new ArrayList<>();

  @XmlElementWrapper(name = "playerList")
  @XmlElement(name = "player")
  private ArrayList<PlayerViewHelper> playerList = new ArrayList<>();

  @XmlElementWrapper(name = "playerTextList")
  @XmlElement(name = "playerText")
  private ArrayList<PlayerViewTextHelper> playerTextList = new ArrayList<>();

  @XmlElementWrapper(name = "stuffList")
  @XmlElement(name = "stuff")
  private ArrayList<StuffViewHelper> stuffList = new ArrayList<>();
  
  // Public as well as annotated, and read through getStepPAHelper.
  @XmlElementWrapper(name = "paStepList")
  @XmlElement(name = "paStep")
  public ArrayList<StepPAHelper> paStepList = new ArrayList<>();

  public ArrayList<MovementHelper> getMovementList() {
    return movementList;
  }
  
  public ArrayList<PlayerViewTextHelper> getPlayerTextList() {
    return playerTextList;
  }

  public ArrayList<StuffViewHelper> getStuffList() {
    return stuffList;
  }

  public ArrayList<PlayerViewHelper> getPlayerList() {
    return playerList;
  }

  public FieldViewHelper getFieldViewHelper() {
    return fieldViewHelper;
  }
  
  public ArrayList<StepPAHelper> getStepPAHelper() {
    return paStepList;
  }

  // Entries are appended, so calling this twice on the same helper duplicates them. Nodes without
  // an id are skipped, and only the direct members of nodeList are visited. The prefix checks are
  // independent, so an id that matches two prefixes is saved in both lists. A node whose class
  // doesn't match its prefix fails the cast with ClassCastException.
  public void setNodeList(ObservableList<Node> nodeList) {
    for (Node node : nodeList) {
      if (node.getId() != null) {
        LogUtils.getLogger().debug(node.getId() + " - " + node.toString());
        if (node.getId().startsWith(PlayerView.ID_PREFIX)) {
          PlayerViewHelper playerViewHelper = new PlayerViewHelper();
          playerViewHelper.setPlayerView((PlayerView) node);
          playerList.add(playerViewHelper);
        }
        if (node.getId().startsWith(PlayerViewText.ID_PREFIX_PLAYER_TEXT)) {
          PlayerViewTextHelper playerViewTextHelper = new PlayerViewTextHelper();
          playerViewTextHelper.setPlayerViewText((PlayerViewText) node);
          playerTextList.add(playerViewTextHelper);
        }
        if (node.getId().startsWith(FieldView.ID_PREFIX)) {
          FieldViewHelper fieldViewHlp = new FieldViewHelper();
          fieldViewHlp.setFieldView((FieldView) node);
          fieldViewHelper = fieldViewHlp;
        }
        if (node.getId().startsWith(StuffView.ID_PREFIX)) {
          StuffViewHelper stuffViewHlp = new StuffViewHelper();
          stuffViewHlp.setStuffView((StuffView) node);
          stuffList.add(stuffViewHlp);
        }
        if (node.getId().startsWith(Movement.ID_FREEMOV)) {
          MovementHelper movementHlp = new MovementHelper();
          movementHlp.setMovement((Movement) node);
          movementList.add(movementHlp);
        }
      }
    }
  }
}
