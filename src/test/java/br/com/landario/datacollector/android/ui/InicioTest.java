/*
 * Starts the authentication activity with storage wiped and checks that it goes straight on to the
 * permissions activity, printing the visible text of the first screen as it does.
 */
package br.com.landario.datacollector.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.landario.datacollector.android.Apoio;

/**
 * J1: the launcher, with no configuration stored, opens the permission screen. Run alone, it
 * prints what the first screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Before
	public void setUp() throws Exception {
		// Wiping first keeps any configuration from an earlier test out, so the launcher takes its
		// no-configuration path.
		Apoio.limpa();
	}

	@Test
	public void semConfiguracaoAbrePermissoes() {
		JanelaAutenticacao janela = Robolectric.buildActivity(JanelaAutenticacao.class).setup().get();
		mostra(janela.getWindow().getDecorView());

		assertEquals(JanelaPermissoes.class.getName(),
				shadowOf(janela).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Depth-first walk that prints non-empty visible text; the early return skips a hidden group
	 * together with all its children.
	 */
	private static void mostra(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("[tela] " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				mostra(((ViewGroup) view).getChildAt(i));
	}
}
