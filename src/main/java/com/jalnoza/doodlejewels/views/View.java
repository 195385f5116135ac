/*
 * Base class for screens. It holds the delegate that receives events, the input multiplexer, the
 * scene's GameManager and a list of buttons it draws in order. The constructor calls the
 * viewDidLoad hook, and createButtons and createPopups are empty hooks for subclasses.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.TZone;
import com.jalnoza.doodlejewels.models.interfaces.IButton;
import com.jalnoza.doodlejewels.models.interfaces.IDrawable;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;

import java.util.ArrayList;

public class View implements IDrawable, Disposable {

	private InputMultiplexer inputMultiplexer;

	private ArrayList<IButton> arrButtons;

	protected ButtonActor button;

	private TZone zoneTexture;

	private GameManager scene;
	private ViewDelegate delegate;

	/**
	 * viewDidLoad runs inside this constructor, so an override runs before its subclass's fields
	 * are set.
	 */
	public View(ViewDelegate delegate, InputMultiplexer inputMultiplexer) {
		this.delegate = delegate;
		this.inputMultiplexer = inputMultiplexer;
		arrButtons = new ArrayList<>();
		viewDidLoad();
	}

	@Override
	public void update(float dt) {
	}

	public void viewDidLoad() {
	}

	@Override
	public void dispose() {
		getArrButtons().clear();
		arrButtons = null;
	}

	@Override
	public void present(MySpriteBatch batch, float parentAlpha) {
		for (int i = 0; i < getArrButtons().size(); i++) {
			getArrButtons().get(i).present(batch, parentAlpha);
		}
	}

	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	public void setInputMultiplexer(InputMultiplexer inputMultiplexer) {
		this.inputMultiplexer = inputMultiplexer;
	}

	public ArrayList<IButton> getArrButtons() {
		return arrButtons;
	}

	public void setArrButtons(ArrayList<IButton> arrButtons) {
		this.arrButtons = arrButtons;
	}

	public void createButtons() {
	}

	public void createPopups() {
	}

	public interface EventType {
	}

	public IButton getButton() {
		return button;
	}

	public ViewDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(ViewDelegate delegate) {
		this.delegate = delegate;
	}

	public GameManager getScene() {
		return scene;
	}

	public void setScene(GameManager scene) {
		this.scene = scene;
	}

	public TZone getZoneTexture() {
		return zoneTexture;
	}

	public void setZoneTexture(TZone zoneTexture) {
		this.zoneTexture = zoneTexture;
	}
}
