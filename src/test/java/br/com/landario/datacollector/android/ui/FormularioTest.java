package br.com.landario.datacollector.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import br.com.landario.datacollector.android.Apoio;
import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

/**
 * J10: main menu → collect → form list → form 1 → item screens → stored record; and the flow rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FormularioTest {

	@Before
	public void setUp() throws Exception {
		prepara();
	}

	/** Stand-in configuration, joao logged in; the device screens (another job) are passed empty. */
	static void prepara() throws Exception {
		Apoio.limpa();
		Apoio.configura();
		Apoio.entra();
		for (DCMatrizItem item : ConfigUtil.getConfig().getMatrizes().get(0).getItens())
			if (item.getId() >= 118 && item.getId() != 121)
				item.getValidacoes().removeIf(v -> v.getTipo().equals("Valor obrigatório"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void preencheFormularioAteOFim() {
		Activity tela = abre(0);
		List<String> telas = new ArrayList<>();
		while (tela instanceof JanelaNovaApropriacaoItemGeral) {
			telas.add(tela.getClass().getSimpleName().replace("JanelaNovaApropriacao", ""));
			preenche(tela);
			tela = proxima(tela);
		}
		System.out.println(telas);
		System.out.println(ShadowToast.getTextOfLatestToast());
		for (DCColeta c : ValuesUtil.getValuesFromFile(AndroidUtil.getAndroidID(tela)).getColetas())
			for (DCColetaItem i : c.getItens())
				System.out.println(c.getId() + " " + c.getCompleto() + " " + i.getMatrizItemId() + " " + i);
	}

	// ---- moving through the screens ----

	/** Main menu → collect → form list → taps the form at this row of the first project. */
	static Activity abre(int linha) {
		JanelaPrincipal principal = Robolectric.buildActivity(JanelaPrincipal.class).setup().get();
		principal.findViewById(R.id.bt_collect).performClick();
		Activity lista = segue(principal);
		ListView matrizes = ((ListView) lista.findViewById(R.id.nova_apropriacao_content)).getChildAt(0).findViewById(R.id.matrizList);
		matrizes.performItemClick(matrizes.getChildAt(linha), linha, linha);
		return segue(lista);
	}

	/** Taps next once the screen's 500 ms guard has passed; returns the screen opened, or null. */
	static Activity proxima(Activity tela) {
		espera();
		tela.findViewById(R.id.buttonProximo).performClick();
		return segue(tela);
	}

	/** Goes from the form's start to the first screen of this class, filling the ones before. */
	static <T extends Activity> T ate(Class<T> alvo) {
		Activity tela = abre(0);
		while (!alvo.isInstance(tela)) {
			preenche(tela);
			tela = proxima(tela);
		}
		return alvo.cast(tela);
	}

	@SuppressWarnings("unchecked")
	static Activity segue(Activity de) {
		idle();
		Intent intent = shadowOf(de).getNextStartedActivity();
		if (intent == null)
			return null;
		try {
			Activity nova = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
			idle();
			return nova;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The values of the issue, as the user gives them on each screen. */
	static void preenche(Activity tela) {
		if (tela instanceof JanelaNovaApropriacaoTexto)
			((EditText) tela.findViewById(R.id.ed_value)).setText("12345678909");
		else if (tela instanceof JanelaNovaApropriacaoTextoLongo)
			((EditText) tela.findViewById(R.id.ed_long_value)).setText("Casa de esquina,\nportão azul.");
		else if (tela instanceof JanelaNovaApropriacaoNumeroInteiro)
			((EditText) tela.findViewById(R.id.apropriacao_numerointeiro_inteiro)).setText("42");
		else if (tela instanceof JanelaNovaApropriacaoNumeroDecimal)
			((EditText) tela.findViewById(R.id.apropriacao_numerodecimal_decimal)).setText("3.5");
		else if (tela instanceof JanelaNovaApropriacaoData)
			((DatePicker) tela.findViewById(R.id.dp_data)).updateDate(2025, 2, 15);
		else if (tela instanceof JanelaNovaApropriacaoTempo) {
			((TimePicker) tela.findViewById(R.id.timePicker1)).setCurrentHour(1);
			((TimePicker) tela.findViewById(R.id.timePicker1)).setCurrentMinute(30);
		} else if (tela instanceof JanelaNovaApropriacaoLista)
			((Spinner) tela.findViewById(R.id.apropriacao_lista_spinner)).setSelection(1);
		else if (tela instanceof JanelaNovaApropriacaoChecklist)
			marca(tela.findViewById(R.id.checklistLista), 0, 2);
		else if (tela instanceof JanelaNovaApropriacaoListaImagem)
			marca(tela.findViewById(R.id.apropriacao_lista_imagem_listview), 1);
		else if (tela instanceof JanelaNovaApropriacaoChecklistImagem)
			marca(tela.findViewById(R.id.apropriacao_lista_imagem_listview), 0, 2);
		else if (tela instanceof JanelaNovaApropriacaoRankingRespostas) {
			ListView lista = tela.findViewById(R.id.lista_ranking);
			lista.performItemClick(lista.getChildAt(2), 2, 2);
			lista.performItemClick(lista.getChildAt(0), 0, 0);
		} else if (tela instanceof JanelaNovaApropriacaoCodigoBarras) {
			espera();
			((EditText) tela.findViewById(R.id.et_barcode)).setText("7891000312348");
		} else if (tela instanceof JanelaNovaApropriacaoAssinaturaEletronica)
			assina(((ViewGroup) tela.findViewById(R.id.assinaturaPad)).getChildAt(0));
	}

	static void marca(View lista, int... linhas) {
		for (int linha : linhas)
			caixa(((ListView) lista).getChildAt(linha)).performClick();
	}

	static CheckBox caixa(View v) {
		if (v instanceof CheckBox)
			return (CheckBox) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (caixa(((ViewGroup) v).getChildAt(i)) != null)
				return caixa(((ViewGroup) v).getChildAt(i));
		return null;
	}

	static void assina(View pad) {
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 20, 0));
	}

	static void espera() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
