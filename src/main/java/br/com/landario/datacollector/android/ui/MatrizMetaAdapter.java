/*
 * Builds one row per matrix with its color, name, description and a nested list of the session's
 * goals for that matrix, then picks the row's click listener. Precedence is checked first: when
 * the matrix lists preceding matrices, it opens only if the newest finished collection in the same
 * project belongs to one of them. Otherwise the goal restriction decides between a restriction
 * notice and the goal-opening listener. The nested goals list uses the values passed to the
 * constructor, while the precedence and restriction checks reload the stored values on each
 * getView call.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.task.RestricaoMeta;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.util.ArrayList;

public class MatrizMetaAdapter extends BaseAdapter {

	Context context;
	private ArrayList matrizes;
	/**
	 * Stored values handed to the nested goals adapter of each row.
	 */
	private SendValuesRequest valores;

	public MatrizMetaAdapter(Context context, ArrayList matrizes,
			SendValuesRequest valores) {

		this.context = context;
		this.matrizes = matrizes;
		this.valores = valores;
	}

	@Override
	public int getCount() {
		return matrizes.size();
	}

	@Override
	public Object getItem(int position) {
		return matrizes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList getMatrizes() {
		return matrizes;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DCMatriz matriz = (DCMatriz) matrizes.get(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.matriz_meta_list_item, null);

		try {
			int cor = Color.parseColor(matriz.getCor());
			ImageView imagem = (ImageView) view
					.findViewById(R.id.coleta_item_foto);
			imagem.setColorFilter(cor);
		} catch (Exception e) {
			// Nothing here...
		}

		TextView nome = (TextView) view.findViewById(R.id.coleta_item_nome);
		nome.setText(matriz.getNome(), TextView.BufferType.SPANNABLE);

		TextView descricao = (TextView) view
				.findViewById(R.id.coleta_item_descricao);
		if (descricao != null) {
			descricao.setText(matriz.getDescricao(),
					TextView.BufferType.SPANNABLE);
		}

		DCAutenticacao autenticacao = Autenticacao.getDCAutenticacao();
		SynchronizationResponse synchronizationResponse = ConfigUtil.getConfig();
		
		NonScrollListView metaMatrizList = (NonScrollListView) view
				.findViewById(R.id.matriz_meta_metas);
		// The nested list shows this matrix's goals for the current session.
		MetaMatrizMetaAdapter adapter = new MetaMatrizMetaAdapter(context,
				autenticacao.getMetas(matriz.getId()), matriz.getId(),
				this.valores);
		metaMatrizList.setAdapter(adapter);

		String androidID = AndroidUtil.getAndroidID((Activity) context);
		SendValuesRequest valores = ValuesUtil.getValues(androidID);

		// Verifica precedencia
		boolean precedenciaOpcional = matriz.getPrecedenciaOpcional();
		boolean temColeta = valores.getColetas().size() != 0;
		boolean temMatrizesPrecedentes = matriz.getMatrizesPrecedentes().size() != 0;

		View.OnClickListener listener = null;

		// Precedence applies only when the matrix has preceding matrices and either precedence is
		// mandatory or at least one collection of any matrix is stored. For example, an
		// optional-precedence matrix with no stored collections falls through to the goal
		// restriction check.
		if ((!precedenciaOpcional || temColeta) && temMatrizesPrecedentes) {
			// Reaching this branch with no collections means precedence is mandatory, and the
			// first-matrix listener handles the click.
			if (valores.getColetas().size() == 0) {
				listener = new PrimeiraMatrizListener(this, matriz);
			} else {
				ArrayList<DCMatriz> matrizesAutenticacao = autenticacao
						.getMatrizes(synchronizationResponse);

				// Matrizes do projeto
				ArrayList<Long> matrizIds = new ArrayList<Long>();
				matrizIds.clear();
				// Narrows the search to matrices of the same project among those authorized for
				// the session.
				for (DCMatriz m : matrizesAutenticacao) {
					if (matriz.getProjetoId().equals(m.getProjetoId())) {
						matrizIds.add(m.getId());
					}
				}

				// Procura ultima matriz salva
				Long ultimaMatriz = 0L;

				// Searched newest first; ultimaMatriz stays 0 when the project has no finished
				// collection.
				for (int i = valores.getColetas().size() - 1; i >= 0; i--) {
					if (matrizIds.contains(valores.getColetas().get(i).getMatrizId())) {
						if (valores.getColetas().get(i).getCompleto() == 1) {
							ultimaMatriz = valores.getColetas().get(i).getMatrizId();
							break;
						}
					}
				}

				boolean esperaId = true;

				// With preceding ids 7 and 9, a last finished matrix of 9 lets this one open,
				// while 12 or 0 leaves precedence pending.
				for (Object o : matriz.getMatrizesPrecedentes()) {
					Long id = (Long) o;
					if (ultimaMatriz.equals(id)) {
						esperaId = false;
						break;
					}
				}

				if (esperaId) {
					listener = new PrecedenciaPendenteListener(this);
					view.setOnClickListener(listener);
					// Returns early so the pending listener is not replaced by the assignment
					// below.
					return view;
				}

				listener = new AbrirMatrizListener(this, matriz);
			}
		} else {
			RestricaoMeta restricaoMeta = new RestricaoMeta();

			if (restricaoMeta.isRestrict(matriz, valores.getColetas())) {
				listener = new RestricaoMetaListener(this);
				view.setOnClickListener(listener);
				// Returns early for the same reason, keeping the restriction listener on the row.
				return view;
			}

			listener = new AbrirMetaListener(this, 1500L, matriz);
		}

		view.setOnClickListener(listener);

		return view;
	}
}
