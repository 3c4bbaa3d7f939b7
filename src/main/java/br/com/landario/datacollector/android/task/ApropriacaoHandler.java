/*
 * Runs a step-by-step data-collection form on Android, keeping its state in static fields: the
 * form definition (matriz), the field now on screen, the collection being filled and an optional
 * planned collection. inicio must run first, to set the form and create or keep the collection.
 * After that, proximo and anterior pick the next or previous field by ordem, and carregaCorrente
 * opens the window for that field's type. The windows hand answers back through adicionaItem, and
 * salvarParcial stores progress through ValuesUtil. When no next field remains, proximo parses the
 * collection with ColetaLista, marks it complete and closes the window.
 */
package br.com.landario.datacollector.android.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.entity.ColetaLista;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemRankingRespostas;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCProcessamento;
import br.com.landario.datacollector.android.location.GPSLocation;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoArquivo;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoAssinaturaEletronica;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoAudio;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoChecklist;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoChecklistImagem;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoCodigoBarras;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoData;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoGpsGarmin;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoGpsPrecisaoControlada;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoImagem;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoItemGeral;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoLabel;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoLabelImagem;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoLista;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoListaImagem;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoNumeroDecimal;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoNumeroInteiro;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoRankingRespostas;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoRotaGps;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoTempo;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoTexto;
import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoTextoLongo;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.util.ArrayList;
import java.util.Date;

public class ApropriacaoHandler
{
	/**
	 * Window that most recently drove navigation, set by proximo, anterior and setActivity; it is
	 * later used as the Context for the device id, dialogs and toasts, and it is the window that
	 * gets finished.
	 */
	static Activity activity;
	/**
	 * Form definition set by inicio; every navigation search walks its item list.
	 */
	private static DCMatriz matriz;
	/**
	 * Field now shown. It is null right after inicio, which makes the next proximo start from the
	 * lowest ordem and skip saving.
	 */
	private static DCMatrizItem campoCorrente;
	/**
	 * Planned collection matched by recuperaColetaPlanejada, or null; any matrix item it already
	 * answers is skipped by both proximo and anterior.
	 */
	private static DCColeta coletaPlanejada;
	
	/**
	 * Collection being filled. inicio creates it only when it is null, so leaving an older value
	 * in place resumes that collection instead of starting a new one.
	 */
	public static DCColeta coleta;
	
	/**
	 * Records one answer. The earlier answer for the same field is dropped first, so a
	 * single-value field keeps just one entry. When the calling window is a
	 * JanelaNovaApropriacaoItemGeral, the item also gets that window's start time and the current
	 * time as its end.
	 */
	public static void adicionaItem(
		DCColetaItem novoItem)
	{
		// Must run before the add; otherwise a re-answered field would hold both the old and the
		// new entry.
		removeItem(novoItem);
		
		if (activity instanceof JanelaNovaApropriacaoItemGeral)
		{
			final JanelaNovaApropriacaoItemGeral itemGeral =
				(JanelaNovaApropriacaoItemGeral)activity;
			
			novoItem.setInicio(itemGeral.getInicio());
			novoItem.setFim(System.currentTimeMillis());
		}
		
		coleta.getItens().add(novoItem);
	}
	
	/**
	 * Goes back to the visible field with the largest ordem below the current one, using the same
	 * filters as proximo: it skips fields answered by the planned collection, fields with a false
	 * visibility expression and fields inside a hidden block. Unlike proximo, it removes no
	 * answers. If no earlier field exists, nothing happens and the current window stays open.
	 */
	public synchronized static void anterior(
		final Activity activity)
	{
		Log.d("dc", "anterior");
		
		ApropriacaoHandler.activity = activity;
		
		DCMatrizItem proximoItemApropriacao = null;
		
		// Read before the null check below, so campoCorrente has to be set when this runs.
		final int ordem = campoCorrente.getOrdem();
		
		if (campoCorrente != null)
		{
			// Set when a hidden Bloco is met and cleared at the next visible Bloco. This relies on
			// the item list holding each block header before its member fields.
			boolean blocoOculto = false;
			
			for (final DCMatrizItem itemMatriz :
				matriz.getItens())
			{
				// Verifica se o item já foi apropriado
				if (coletaPlanejada != null)
				{
					boolean achou = false;
					
					for (final DCColetaItem itemColeta :
						coletaPlanejada.getItens())
					{
						if (itemMatriz.getId().equals(itemColeta.
							getMatrizItemId()))
						{
							achou = true;
							break;
						}
					}
					
					if (achou)
						continue;
				}
				
				// Verifica visibilidade
				if (itemMatriz.getOperacoesVisibilidade().size() > 0)
				{
					boolean visivel = true;
					
					visivel = ExpressaoValidacaoVisibilidade.
						calculaExpressaoVisibilidade(
							matriz, itemMatriz);
					
					if (!visivel)
					{
						// Only a hidden Bloco hides the fields after it; a hidden ordinary field
						// hides only itself.
						if (itemMatriz.getTipo().equals("Bloco"))
							blocoOculto = true;
						
						continue;
					}
				}

				// Um bloco visível encerra o bloco oculto anterior
				if (itemMatriz.getTipo().equals("Bloco"))
				{
					blocoOculto = false;
					continue;
				}
				
				// Itens dentro de um bloco oculto são ignorados
				if (blocoOculto)
					continue;
				
				// Procura algum item cuja ordem seja menor que a
				// atual mas maior que a ordem do item encontrado
				if (proximoItemApropriacao == null)
				{
					if (itemMatriz.getOrdem() < ordem)
					{
						proximoItemApropriacao = itemMatriz;
						continue;
					}
				}
				
				if ((proximoItemApropriacao != null) &&
					(proximoItemApropriacao.getOrdem() < itemMatriz.getOrdem()) &&
					(itemMatriz.getOrdem() < ordem))
				{
					proximoItemApropriacao = itemMatriz;
					continue;
				}
			}
		}
		
		if (proximoItemApropriacao != null)
		{
			campoCorrente = proximoItemApropriacao;
			// The window for the previous field is started before the current window is finished,
			// so some window stays in front during the switch.
			ApropriacaoHandler.carregaCorrente(activity, "anterior");
			
			if (ApropriacaoHandler.activity instanceof JanelaNovaApropriacaoItemGeral)
			{
				final JanelaNovaApropriacaoItemGeral itemGeral =
					(JanelaNovaApropriacaoItemGeral)ApropriacaoHandler.activity;
				
				// Marks the window as closed by navigation before finish.
				itemGeral.finished = true;
				ApropriacaoHandler.activity.finish();
			}
		}
	}
	
	/**
	 * Opens the window class that matches the current field's tipo. Each branch passes a different
	 * pair of animation resources to overridePendingTransition depending on whether direcao is
	 * "proximo" or "anterior"; any other direcao keeps the default transition. A tipo with no
	 * branch here, such as Bloco, starts no window at all. campoCorrente must be non-null.
	 */
	public static void carregaCorrente(
		final Activity activity,
		final String direcao)
	{
		if (campoCorrente.getTipo().equals("Texto"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoTexto.class));
			
			// For Texto, "proximo" passes the same resource as both enter and exit, unlike most
			// other types.
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771979,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Texto Longo"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoTextoLongo.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Label"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoLabel.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Label com Imagem"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoLabelImagem.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Data"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoData.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo().
			equals("Lista"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoLista.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo().
			equals("Lista de Imagens"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoListaImagem.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo().
			equals("Checklist de Imagens"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoChecklistImagem.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo().
			equals("N\u00famero Decimal"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoNumeroDecimal.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo().
			equals("Coordenadas GPS com Precis\u00e3o Controlada"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoGpsPrecisaoControlada.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo().
			equals("Coordenadas GPS Garmin"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoGpsGarmin.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("N\u00famero Inteiro"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoNumeroInteiro.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("C\u00f3digo de Barras"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoCodigoBarras.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Tempo"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoTempo.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Imagem"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoImagem.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Arquivo"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoArquivo.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Grava\u00e7\u00e3o de \u00c1udio"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoAudio.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Checklist"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoChecklist.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Ranking de Respostas"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoRankingRespostas.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Assinatura Eletr\u00f4nica"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoAssinaturaEletronica.class));
			
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771981,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
		else if (campoCorrente.getTipo()
			.equals("Rota de GPS"))
		{
			activity.startActivity(
				new Intent(activity,
					JanelaNovaApropriacaoRotaGps.class));
			
			// Rota de GPS uses the same "proximo" pair as Texto rather than the pair most other
			// types use.
			if (direcao.equals("proximo"))
				activity.overridePendingTransition(
					2130771979,
					2130771979);
			else if (direcao.equals("anterior"))
				activity.overridePendingTransition(
					2130771978,
					2130771980);
		}
	}
	
	/**
	 * Deletes the current collection from storage, looking it up by id in the stored list for this
	 * device's id. It does nothing when there is no current collection, and it leaves the coleta
	 * field itself unchanged.
	 */
	public static void descartaColetaAtual()
	{
		if (ApropriacaoHandler.coleta != null)
		{
			final String androidID =
				AndroidUtil.getAndroidID(activity);
			
			final SendValuesRequest values =
				ValuesUtil.getValues(androidID);
			
			values.setIdentificador(androidID);
			
			final ArrayList<DCColeta> coletas = values.getColetas();
	
			for (int i=0; i<coletas.size(); i++)
			{
				final DCColeta coleta = coletas.get(i);
		
				// Only the first stored collection with a matching id is removed from the loaded
				// list.
				if (ApropriacaoHandler.coleta.getId().equals(coleta.getId()))
				{
					values.getColetas().remove(i);
					break;
				}
			}
			
			// Storage deletion is keyed by device id and collection id, so it runs even when no
			// entry in the loaded list matched.
			ValuesUtil.deleteValue(
				androidID,
				ApropriacaoHandler.coleta.getId());
		}
	}
	
	/**
	 * Tells whether any matrix item has a lower ordem than the current field. It does not apply
	 * the planned, visibility or block filters that anterior uses, so it can return true even when
	 * anterior would find nothing to go back to. It returns false when no field is current.
	 */
	public static boolean existeAnterior()
	{
		boolean existeAnterior = false;
		
		if (campoCorrente != null)
		{
			// Repeats the initial value; true is set only once a lower ordem is found.
			existeAnterior = false;
			
			for (final DCMatrizItem itemMatriz :
				matriz.getItens())
			{
				if (itemMatriz.getOrdem() <
					campoCorrente.getOrdem())
				{
					existeAnterior = true;
					break;
				}
			}
		}
		
		return existeAnterior;
	}
	
	public static Activity getActivity()
	{
		return activity;
	}

	public static DCMatrizItem getCampoCorrente()
	{
		return campoCorrente;
	}
	
	public static DCMatriz getMatriz()
	{
		return matriz;
	}

	/**
	 * Returns the item with the smallest ordem strictly above the given ordem, or null if none
	 * exists, without any visibility or planned-collection filtering. Example: ordem 5 over items
	 * with ordem 2, 9 and 7 picks 9, then 7.
	 */
	public static DCMatrizItem getProximo(
		final DCMatriz matriz,
		final int ordem)
	{
		DCMatrizItem proximoItemApropriacao = null;
		
		for (final DCMatrizItem itemMatriz :
			matriz.getItens())
		{
			if (proximoItemApropriacao == null)
			{
				if (ordem < itemMatriz.getOrdem())
				{
					proximoItemApropriacao = itemMatriz;
					continue;
				}
			}
			
			if ((proximoItemApropriacao != null) &&
				(ordem < itemMatriz.getOrdem()) &&
				(itemMatriz.getOrdem() < proximoItemApropriacao.getOrdem()))
			{
				proximoItemApropriacao = itemMatriz;
				continue;
			}
		}
		
		return proximoItemApropriacao;
	}
	
	/**
	 * Starts or resumes a fill of the given form. It clears the current field, creates a
	 * collection stamped with the form id, the login and the current date only if none exists,
	 * copies the latest GPS fix when one is available, and then looks up the planned collection.
	 * This must come before proximo, which reads matriz and coleta.
	 */
	public static void inicio(final DCMatriz matriz)
	{
		ApropriacaoHandler.matriz = matriz;
		campoCorrente = null;
		
		if (ApropriacaoHandler.coleta == null)
		{
			ApropriacaoHandler.coleta = new DCColeta();
			ApropriacaoHandler.coleta.setMatrizId(ApropriacaoHandler.matriz.getId());
			ApropriacaoHandler.coleta.setLogin(Autenticacao.getLogin());
			ApropriacaoHandler.coleta.setDataRegistro(new Date());
		}
		
		// Reads the fix at every start, so a resumed collection gets its coordinates overwritten
		// as well.
		final Location location = GPSLocation.actualLocation();
		
		if (location != null)
		{
			coleta.setCrd_data(
				new Date(location.getTime()));
			
			coleta.setCrd_latitude(
				location.getLatitude());
			
			coleta.setCrd_longitude(
				location.getLongitude());
			
			coleta.setCrd_altitude(
				location.getAltitude());
			
			// Speed and accuracy are floats in Location and are widened to double for the
			// collection.
			coleta.setCrd_velocidade(
				(double)location.getSpeed());
			
			coleta.setCrd_precisao(
				(double)location.getAccuracy());
		}
		
		// Runs last because it reads the collection id set up above; coleta is always non-null at
		// this point.
		recuperaColetaPlanejada();
	}

	/**
	 * Makes the matrix item with the given id the current field, without opening any window. The
	 * search runs from the end of the list, so with duplicate ids the last one wins. It does
	 * nothing when there is no collection or no item matches.
	 */
	public static void irParaCampo(
		final DCMatriz matriz,
		final Long itemId)
	{
		if (ApropriacaoHandler.coleta != null)
		{
			for (int index=matriz.getItens().size() - 1; index>=0; index--)
			{
				final DCMatrizItem itemMatriz =
					matriz.getItens().get(index);
				
				if (!itemMatriz.getId().equals(itemId))
					continue;
				
				campoCorrente = itemMatriz;
				break;
			}
		}
	}

	/**
	 * Makes the current field the matrix item latest in list order that already has an answer in
	 * the current collection. It is used to resume where the filling stopped. If nothing is
	 * answered, or there is no collection, campoCorrente stays as it was.
	 */
	public static void irParaUltimoCampo(
		final DCMatriz matriz)
	{
		if (ApropriacaoHandler.coleta != null)
		{
			for (int index=matriz.getItens().size() - 1; index>=0; index--)
			{
				boolean achou = false;
				
				final DCMatrizItem itemMatriz =
					matriz.getItens().get(index);
				
				for (int index2=ApropriacaoHandler.coleta.getItens().size() - 1; index2>=0; index2--)
				{
					final DCColetaItem itemColeta =
						ApropriacaoHandler.coleta.getItens().get(index2);
					
					if (itemColeta.getMatrizItemId().equals(itemMatriz.getId()))
					{
						campoCorrente = itemMatriz;
						achou = true;
						break;
					}
				}
				
				if (achou)
					break;
			}
		}
	}

	/**
	 * Advances the form. First it checks the validation expression of the current field and, on
	 * failure, shows a blocking dialog and stays put. Then it looks for the visible field with the
	 * smallest ordem above the current one, and along the way it removes answers belonging to
	 * hidden fields and to fields inside hidden blocks. If a next field exists, progress is saved
	 * and its window is opened. Otherwise the collection is parsed, marked complete, saved, and
	 * the form may restart when a form-loop processing is configured.
	 */
	public synchronized static void proximo(
		final Activity activity)
	{
		Log.d("dc", "proximo");
		
		// The inicio and fim timings are recorded but never read.
		Long inicio = System.currentTimeMillis();
		Long fim;
		
		ApropriacaoHandler.activity = activity;
		
		DCMatrizItem proximoItemApropriacao = null;
		
		// Sentinel lower than any expected ordem, so that with no current field the first visible
		// field becomes the candidate.
		int ordem = -1000;
		
		if (campoCorrente != null)
			ordem = campoCorrente.getOrdem();
		
		fim = System.currentTimeMillis();
		
		boolean validoParaContinuar =
			ExpressaoValidacaoVisibilidade.
			calculaExpressaoValidacao(matriz, campoCorrente);
		
		// The dialog is not cancelable, so the user can leave it only through the negative button.
		if (!validoParaContinuar)
		{
			final AlertDialog.Builder builder =
				new AlertDialog.Builder(activity);
			
			builder.setMessage(activity.getString(2131493042))
		       .setCancelable(false)
		       .setNegativeButton(
					activity.getString(2131493002),
					new CancelClickListener());
		
			final AlertDialog alert =
				builder.create();
			
			alert.setCancelable(false);
			alert.show();
			
			return;
		}
		
		boolean blocoOculto = false;
		
		for (DCMatrizItem itemMatriz :
			matriz.getItens())
		{
			// Verifica se o item já foi apropriado
			if (coletaPlanejada != null)
			{
				boolean achou = false;
				
				for (final DCColetaItem itemColeta :
					coletaPlanejada.getItens())
				{
					if (itemMatriz.getId().equals(itemColeta.
						getMatrizItemId()))
					{
						achou = true;
						break;
					}
				}
				
				if (achou)
					continue;
			}
			
			// Verifica visibilidade
			if (itemMatriz.getOperacoesVisibilidade().size() > 0)
			{
				boolean visivel = true;
				
				visivel = ExpressaoValidacaoVisibilidade.
					calculaExpressaoVisibilidade(matriz, itemMatriz);
				
				// Removing a hidden field's answers keeps stale values out of the saved collection
				// when an earlier answer has changed which fields are visible.
				if (!visivel)
				{
					final ArrayList<DCColetaItem> toRemove =
						new ArrayList<DCColetaItem>();
					
					for (final DCColetaItem itemColeta :
						ApropriacaoHandler.coleta.getItens())
					{
						if (itemColeta.getMatrizItemId().equals(itemMatriz.getId()))
							toRemove.add(itemColeta);
					}
					
					// Matching entries are gathered first and then removed, because removing
					// inside the for-each loop over the same list would throw
					// ConcurrentModificationException.
					ApropriacaoHandler.coleta.getItens().removeAll(toRemove);
					
					if (itemMatriz.getTipo().equals("Bloco"))
						blocoOculto = true;
					
					continue;
				}
			}

			// Um bloco visível encerra o bloco oculto anterior
			if (itemMatriz.getTipo().equals("Bloco"))
			{
				blocoOculto = false;
				continue;
			}
			
			// Itens dentro de um bloco oculto perdem as respostas
			if (blocoOculto)
			{
				final ArrayList<DCColetaItem> toRemove =
					new ArrayList<DCColetaItem>();
				
				for (final DCColetaItem itemColeta :
					ApropriacaoHandler.coleta.getItens())
				{
					if (itemColeta.getMatrizItemId().equals(itemMatriz.getId()))
						toRemove.add(itemColeta);
				}
				
				ApropriacaoHandler.coleta.getItens().removeAll(toRemove);
				
				continue;
			}
			
			// Procura algum item cuja ordem seja maior que a
			// atual mas menor que a ordem do item encontrado
			if (proximoItemApropriacao == null)
			{
				if (ordem < itemMatriz.getOrdem())
				{
					proximoItemApropriacao = itemMatriz;
					continue;
				}
			}
			
			if ((proximoItemApropriacao != null) &&
					(ordem < itemMatriz.getOrdem()) &&
					(itemMatriz.getOrdem() < proximoItemApropriacao.getOrdem()))
			{
				proximoItemApropriacao = itemMatriz;
				continue;
			}
		}
		
		fim = System.currentTimeMillis();
		
		// No field remains, so the collection is treated as finished.
		if (proximoItemApropriacao == null)
		{
			boolean houveErro = false;
			
			try
			{
				// Any exception here drops this collection from storage and shows a dialog that
				// appends the exception message, so the collection is neither marked complete nor
				// saved.
				ColetaLista.parseColetaLista(ApropriacaoHandler.coleta, matriz, activity);
			}
			catch (Exception e)
			{
				houveErro = true;
				
				e.printStackTrace();
				
				final String androidID =
					AndroidUtil.getAndroidID(
						ApropriacaoHandler.activity);
				
				final SendValuesRequest values =
					ValuesUtil.getValues(androidID);
				
				values.setIdentificador(androidID);
				
				// This removes by object reference from the loaded list, whereas
				// descartaColetaAtual matches by id.
				values.getColetas().remove(ApropriacaoHandler.coleta);
				
				ValuesUtil.deleteValue(
					androidID,
					ApropriacaoHandler.coleta.getId());
				
				final AlertDialog.Builder builder =
					new AlertDialog.Builder(activity);
				
				builder.setMessage(activity.getString(2131492961) +
								    e.getMessage())
				       .setCancelable(false)
				       .setNegativeButton(
							activity.getString(2131493002),
							new FinishDialogClickListener());
				final AlertDialog alert =
					builder.create();
				
				alert.setCancelable(false);
				alert.show();
			}

			fim = System.currentTimeMillis();
			
			if (!houveErro)
			{
				// When the form had no field at all, campoCorrente is still null, so the
				// collection is neither marked complete nor saved; the toast and the finish still
				// happen.
				if (campoCorrente != null)
				{
					ApropriacaoHandler.coleta.setCompleto(1);
					salvarParcial();
				}
				
				Context context;
				context = ApropriacaoHandler.activity.getBaseContext();
				CharSequence text = context.getString(2131492979);
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				
				toast.show();
				
				if (ApropriacaoHandler.activity instanceof JanelaNovaApropriacaoItemGeral)
				{
					final JanelaNovaApropriacaoItemGeral itemGeral =
						(JanelaNovaApropriacaoItemGeral)ApropriacaoHandler.activity;
					
					itemGeral.finished = true;
				}
				
				ApropriacaoHandler.activity.finish();
				
				final ArrayList<DCProcessamento> processamentos = matriz.getProcessamentos();
				
				if (processamentos.size() > 0)
				{
					for (final DCProcessamento processamento : processamentos)
					{
						// For each form-loop processing, the handler drops the finished
						// collection, starts a new one on the same form and advances straight into
						// its first field. The loop does not stop at the first match, so the
						// restart runs once for each such processing entry.
						if (processamento.getTipo().equals("Loop de formul\u00e1rio"))
						{
							coleta = null;
							ApropriacaoHandler.inicio(matriz);
							// The cast assumes the finished window is a
							// JanelaNovaApropriacaoItemGeral; any other Activity here would throw
							// ClassCastException.
							ApropriacaoHandler.proximo((JanelaNovaApropriacaoItemGeral)ApropriacaoHandler.activity);
						}
					}
				}
			}
		}
		else
		{
			// Each step forward marks the collection incomplete until the final step sets it to 1.
			ApropriacaoHandler.coleta.setCompleto(0);

			fim = System.currentTimeMillis();
			
			boolean salvou = true;
			
			// The first step, with no current field yet, gives this collection an id instead of
			// saving it.
			if (campoCorrente != null)
				salvarParcial();
			else
				salvou = false;
			
			fim = System.currentTimeMillis();
			
			if (!salvou)
			{
				final long currentId =
					ApropriacaoHandler.coleta.getId();
				
				long maxId = 0L;
				
				// An id of 0 means the collection was never numbered. It gets one more than the
				// largest stored id; for example, stored ids 3 and 7 give 8, and an empty store
				// gives 1.
				if (currentId == 0L)
				{
					final String androidID =
						AndroidUtil.getAndroidID(ApropriacaoHandler.activity);

					final SendValuesRequest values =
						ValuesUtil.getValues(androidID);

					values.setIdentificador(androidID);

					for (final DCColeta collect : values.getColetas())
						if (collect.getId() > maxId)
							maxId = collect.getId();

					ApropriacaoHandler.coleta.setId(maxId + 1);
				}
			}
			
			if (ApropriacaoHandler.activity instanceof JanelaNovaApropriacaoItemGeral)
			{
				final JanelaNovaApropriacaoItemGeral itemGeral =
					(JanelaNovaApropriacaoItemGeral)ApropriacaoHandler.activity;
				
				// The current window is finished here, but carregaCorrente below still uses it to
				// start the next window and set the transition.
				itemGeral.finished = true;
				ApropriacaoHandler.activity.finish();
			}
			
			// Must be set before carregaCorrente, which chooses the window from campoCorrente's
			// tipo.
			campoCorrente = proximoItemApropriacao;
			
			ApropriacaoHandler.carregaCorrente(activity, "proximo");
			
			fim = System.currentTimeMillis();
		}
	}

	/**
	 * Finds the planned collection whose planned id equals the current collection's, among those
	 * held by the authentication data. The result stays null when the id is null or 0 or nothing
	 * matches. coleta must be non-null.
	 */
	public static void recuperaColetaPlanejada()
	{
		coletaPlanejada = null;

		if ((ApropriacaoHandler.coleta.getColetaPlanejadaId() != null) &&
			(ApropriacaoHandler.coleta.getColetaPlanejadaId() != 0))
		{
			for (final Object objeto :
				Autenticacao.getDCAutenticacao().getColetasPlanejadas())
			{
				final DCColeta coleta = (DCColeta) objeto;
				
				if (ApropriacaoHandler.coleta.getColetaPlanejadaId().
					equals(coleta.getColetaPlanejadaId()))
				{
					coletaPlanejada = coleta;
					break;
				}
			}
		}
	}

	/**
	 * Drops the stored answer that a new answer replaces, judged by the current field's tipo
	 * rather than by the item's own type. For Checklist, Lista de Imagens and Checklist de
	 * Imagens, an entry is removed only if it has the same value as the new one, so other selected
	 * options stay and re-sending an option removes it before adicionaItem adds it again. Ranking
	 * de Respostas compares values in the same way. Rota de GPS keeps every point. Any other type
	 * replaces any earlier entry for the field. When several entries match, only the last one is
	 * removed.
	 */
	public static void removeItem(
		final DCColetaItem novoItem)
	{
		DCColetaItem toRemove = null;
		
		for (final DCColetaItem item : coleta.getItens())
		{
			if (item.getMatrizItemId().equals(novoItem.getMatrizItemId()))
			{
				// campoCorrente must be set, and for the value-compared types both items must be
				// of the matching subclass or the casts fail.
				final DCMatrizItem campo = campoCorrente;
			
				if (campo.getTipo().equals("Checklist") ||
					campo.getTipo().equals("Lista de Imagens") ||
					campo.getTipo().equals("Checklist de Imagens"))
				{
					if (((DCColetaItemNumero)item).getValor().
						equals(((DCColetaItemNumero)novoItem).getValor()))
						toRemove = item;
				}
				else if (campo.getTipo().equals("Ranking de Respostas"))
				{
					if (((DCColetaItemRankingRespostas)item).getValor().
						equals(((DCColetaItemRankingRespostas)novoItem).getValor()))
						toRemove = item;
				}
				else if (campo.getTipo().equals("Rota de GPS"))
				{
					// Pontos de rota nunca são substituídos
				}
				else
					toRemove = item;	
			}
		}

		if (toRemove != null)
			ApropriacaoHandler.coleta.getItens().remove(toRemove);
	}
	
	/**
	 * Stores the current collection for this device. It replaces the stored entry with the same id
	 * in the loaded list, or appends the collection when no id matches, and then persists it
	 * through ValuesUtil.storeValue keyed by the device id.
	 */
	public static void salvarParcial()
	{
		DCColeta collect;
		
		collect = ApropriacaoHandler.coleta;
		
		final String androidID =
			AndroidUtil.getAndroidID(activity);
		
		final SendValuesRequest values =
			ValuesUtil.getValues(androidID);
		
		values.setIdentificador(androidID);
		
		int index;

		int pos;
		boolean encontrado;
		
		pos = 0;
		encontrado = false;
		
		final ArrayList<DCColeta> coletas = values.getColetas();

		for (index=0; index<coletas.size(); index++)
		{
			final DCColeta coletaItem = coletas.get(index);
	
			// The ids are compared with equals, so the current collection's id must be non-null
			// here.
			if (collect.getId().equals(coletaItem.getId()))
			{
				pos = index;
				encontrado = true;
				break;
			}
		}

		if (encontrado)
			values.getColetas().set(pos, collect);
		else
			values.getColetas().add(collect);
		
		ValuesUtil.storeValue(
			androidID,
			collect);
	}
	
	/**
	 * Lets a window register itself as the Context for saving and discarding without having to
	 * navigate first.
	 */
	public static void setActivity(
		final Activity activity)
	{
		ApropriacaoHandler.activity = activity;
	}
}
