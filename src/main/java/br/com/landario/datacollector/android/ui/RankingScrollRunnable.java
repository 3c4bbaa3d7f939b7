/*
 * Runnable wrapping a single call that scrolls the given ScrollView all the way to its top each
 * time it runs.
 */
package br.com.landario.datacollector.android.ui;

import android.widget.ScrollView;

class RankingScrollRunnable implements Runnable {

	final ScrollView scrollView;

	RankingScrollRunnable(JanelaNovaApropriacaoRankingRespostas janela,
			ScrollView scrollViewItensArquivo) {
		this.scrollView = scrollViewItensArquivo;
	}

	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

}
