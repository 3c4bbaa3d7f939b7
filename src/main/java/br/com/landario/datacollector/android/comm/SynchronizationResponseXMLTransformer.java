/*
 * Converts a synchronization response between its XML DOM form and a SynchronizationResponse
 * object graph, in both directions. toObject walks the parsed document. It first reads the
 * identifier and error code. It then builds one DCAutenticacao per autenticacao element, with its
 * matrix ids, goals and planned collections. Last, it builds one DCMatriz per matriz element, with
 * its precedences, processing steps and items. toXML rebuilds the tree under protocol, response
 * and synchronization from the same graph, using the tag names toObject searches for.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemGps;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemRankingRespostas;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacaoOperacao;
import br.com.landario.datacollector.android.entity.DCMatrizItemVisibilidadeOperacao;
import br.com.landario.datacollector.android.entity.DCMatrizMeta;
import br.com.landario.datacollector.android.entity.DCMatrizMetaParametro;
import br.com.landario.datacollector.android.entity.DCMatrizMetaPeriodo;
import br.com.landario.datacollector.android.entity.DCProcessamento;
import br.com.landario.datacollector.android.util.XMLUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Declares no fields of its own, and both methods work only from their argument and local
 * variables.
 */
public class SynchronizationResponseXMLTransformer extends ResponseXMLTransformer {
	
	public SynchronizationResponseXMLTransformer() {
		super();
	}

	/**
	 * Builds the response in two passes over the whole document: autenticacao elements first, then
	 * matriz elements. Each pass uses getElementsByTagName, which matches descendants at any
	 * depth, not only direct children. Every exception raised while reading is wrapped in
	 * XMLTransformerException. Examples are a NumberFormatException from Long.valueOf on
	 * non-numeric text, or a ClassCastException on a node cast. So one bad field fails the whole
	 * parse and no partial response is returned.
	 */
	@Override
	public Object toObject(Document doc) throws XMLTransformerException {

		try {

			SynchronizationResponse synchronizationResponse = new SynchronizationResponse();
			NodeList nodeList;
			Element element;

			// Both header values are read with the whole document as scope, not from inside any
			// autenticacao or matriz element.
			synchronizationResponse.setIdentificador(XMLUtil.getNodeContent(doc, "identificador"));
			synchronizationResponse.setErrorCode(XMLUtil.getNodeContent(doc, "error_code"));
			/***************************
			 ** 	AUTENTICAÇÕES		  **
			 ***************************/
			nodeList = doc.getElementsByTagName("autenticacao");
			// Each autenticacao becomes one DCAutenticacao, and its three lists below are filled
			// by searching only inside this element.
			for (int index = 0; index < nodeList.getLength(); index++) {
				element = (Element) nodeList.item(index);
				DCAutenticacao authentication = new DCAutenticacao();
				authentication.setNome(XMLUtil.getNodeContent(element, "nome"));
				authentication.setLogin(XMLUtil.getNodeContent(element, "login"));
				authentication.setSenha_md5(XMLUtil.getNodeContent(element, "senha_md5"));
				NodeList childNodeList = element.getElementsByTagName("matriz_id");
				for (int j = 0; j < childNodeList.getLength(); j++) {
					Element childElement = (Element) childNodeList.item(j);
					// Only the user's own list: metas and planned collections hold matriz_id too.
					if (!childElement.getParentNode().getNodeName().equals("matrizes_id")) continue;
					// Each id is parsed as a Long, and text that is not a number aborts the whole
					// parse.
					authentication.getMatrizesIds().add(Long.valueOf(XMLUtil.getTextContent(childElement)));
				}
				// Only elements named exactly meta match, so the metas container that toXML writes
				// is not itself taken as a goal.
				childNodeList = element.getElementsByTagName("meta");
				for (int j = 0; j < childNodeList.getLength(); j++) {
					Element childElement = (Element) childNodeList.item(j);
					DCMatrizMeta meta = new DCMatrizMeta();
					meta.setMatrizId(Long.valueOf(XMLUtil.getNodeContent(childElement, "matriz_id")));
					meta.setNumMeta(Integer.valueOf(XMLUtil.getNodeContent(childElement, "num_meta")));
					meta.setRestricaoMeta(Integer.valueOf(XMLUtil.getNodeContent(childElement, "restricao_meta")));
					meta.setPeriodicidade(XMLUtil.getNodeContent(childElement, "periodicidade"));
					// parametro and historico_item are searched only inside this meta, so each
					// goal keeps its own parameters and its own history.
					NodeList itemNodeList = childElement.getElementsByTagName("parametro");
					for (int k = 0; k < itemNodeList.getLength(); k++) {
						Element itemElement = (Element) itemNodeList.item(k);
						DCMatrizMetaParametro parametro = new DCMatrizMetaParametro();
						parametro.setItemListaId(Long.valueOf(XMLUtil.getNodeContent(itemElement, "item_lista_id")));
						parametro.setMatrizItemId(Long.valueOf(XMLUtil.getNodeContent(itemElement, "matriz_item_id")));
						meta.getParametros().add(parametro);
					}
					itemNodeList = childElement.getElementsByTagName("historico_item");
					for (int k = 0; k < itemNodeList.getLength(); k++) {
						Element itemElement = (Element) itemNodeList.item(k);
						DCMatrizMetaPeriodo metaPeriodo = new DCMatrizMetaPeriodo();
						metaPeriodo.setNumSync(Integer.valueOf(XMLUtil.getNodeContent(itemElement, "num_sync")));
						// data_sync must be in the yyyy-MM-dd form that java.sql.Date.valueOf
						// accepts, which is the pattern toXML writes. Any other form throws
						// IllegalArgumentException and fails the parse.
						metaPeriodo.setDataSync(java.sql.Date.valueOf(XMLUtil.getNodeContent(itemElement, "data_sync")));
						meta.getHistoricoMetas().add(metaPeriodo);
					}
					authentication.getMetasArray().add(meta);
				}
				childNodeList = element.getElementsByTagName("coleta");
				for (int j = 0; j < childNodeList.getLength(); j++) {
					Element childElement = (Element) childNodeList.item(j);
					DCColeta coleta = new DCColeta();
					coleta.setColetaPlanejadaId(Long.valueOf(XMLUtil.getNodeContent(childElement, "coleta_planejada")));
					// The planned collection id is also used as the collection's own id, so both
					// fields hold the same value after parsing.
					coleta.setId(coleta.getColetaPlanejadaId());
					coleta.setMatrizId(Long.valueOf(XMLUtil.getNodeContent(childElement, "matriz_id")));
					coleta.setLogin(XMLUtil.getNodeContent(childElement, "login"));
					// data_registro is a count of milliseconds since the epoch, matching the
					// getTime() value toXML writes. For example, 0 gives the epoch instant itself.
					coleta.setDataRegistro(new java.sql.Date(Long.valueOf(XMLUtil.getNodeContent(childElement, "data_registro"))));
					coleta.setCrd_latitude(Double.valueOf(XMLUtil.getNodeContent(childElement, "latitude")));
					coleta.setCrd_longitude(Double.valueOf(XMLUtil.getNodeContent(childElement, "longitude")));
					coleta.setCrd_altitude(Double.valueOf(XMLUtil.getNodeContent(childElement, "altitude")));
					coleta.setCrd_velocidade(Double.valueOf(XMLUtil.getNodeContent(childElement, "velocidade")));
					coleta.setCrd_precisao(Double.valueOf(XMLUtil.getNodeContent(childElement, "precisao")));
					// data_gps is optional here, since the server may leave it out.
					if (!XMLUtil.getNodeContent(childElement, "data_gps").isEmpty())
						coleta.setCrd_data(new java.sql.Date(Long.valueOf(XMLUtil.getNodeContent(childElement, "data_gps"))));
					/* ITENS DAS COLETAS */
					NodeList itemNodeList = childElement.getElementsByTagName("coleta_item_texto");
					// Items are gathered type by type: all text items first, then GPS, numeric and
					// ranking ones. The resulting list follows that grouping, not the order in the
					// document. Each item records its matrix item id from matriz_item.
					for (int k = 0; k < itemNodeList.getLength(); k++) {
						Element itemElement = (Element) itemNodeList.item(k);
						DCColetaItemTexto itemTexto = new DCColetaItemTexto();
						itemTexto.setMatrizItemId(Long.valueOf(XMLUtil.getNodeContent(itemElement, "matriz_item")));
						itemTexto.setValor(XMLUtil.getNodeContent(itemElement, "valor"));
						coleta.getItens().add(itemTexto);
					}
					itemNodeList = childElement.getElementsByTagName("coleta_item_gps");
					for (int k = 0; k < itemNodeList.getLength(); k++) {
						Element itemElement = (Element) itemNodeList.item(k);
						DCColetaItemGps itemGPS = new DCColetaItemGps();
						itemGPS.setMatrizItemId(Long.valueOf(XMLUtil.getNodeContent(itemElement, "matriz_item")));
						itemGPS.setValor(XMLUtil.getNodeContent(itemElement, "valor"));
						coleta.getItens().add(itemGPS);
					}
					itemNodeList = childElement.getElementsByTagName("coleta_item_numero");
					for (int k = 0; k < itemNodeList.getLength(); k++) {
						Element itemElement = (Element) itemNodeList.item(k);
						DCColetaItemNumero itemNumero = new DCColetaItemNumero();
						itemNumero.setMatrizItemId(Long.valueOf(XMLUtil.getNodeContent(itemElement, "matriz_item")));
						// Numeric values are parsed as Double, so a value written as 3 reads back
						// as 3.0.
						itemNumero.setValor(Double.valueOf(XMLUtil.getNodeContent(itemElement, "valor")));
						coleta.getItens().add(itemNumero);
					}

					itemNodeList = childElement.getElementsByTagName("coleta_item_ranking_respostas");
					for (int k = 0; k < itemNodeList.getLength(); k++) {
						Element itemElement = (Element) itemNodeList.item(k);
						DCColetaItemRankingRespostas itemRR = new DCColetaItemRankingRespostas();
						itemRR.setMatrizItemId(Long.valueOf(XMLUtil.getNodeContent(itemElement, "matriz_item")));
						itemRR.setValor(Double.valueOf(XMLUtil.getNodeContent(itemElement, "valor")));
						// Ranking entries also carry their position from numOrdem, the same
						// camel-case tag name toXML writes.
						itemRR.setNumOrdem(Integer.valueOf(XMLUtil.getNodeContent(itemElement, "numOrdem")));
						coleta.getItens().add(itemRR);
					}
					//FIM ITENS COLETAS
					authentication.getColetasPlanejadas().add(coleta);
				}
				// The authentication is added only after all its lists are filled. A failure
				// partway leaves the method through the catch, so nothing is returned.
				synchronizationResponse.getAutenticacoes().add(authentication);
			}

			/***************************
			 ** 	  	  MATRIZES		  **
			 ***************************/
			nodeList = doc.getElementsByTagName("matriz");
			// Matrices are searched across the whole document, independent of the authentication
			// pass above.
			for (int index = 0; index < nodeList.getLength(); index++) {
				element = (Element) nodeList.item(index);
				DCMatriz matrix = new DCMatriz();
				matrix.setId(Long.valueOf(XMLUtil.getNodeContent(element, "id")));
				matrix.setNome(XMLUtil.getNodeContent(element, "nome"));
				matrix.setDescricao(XMLUtil.getNodeContent(element, "descricao"));
				matrix.setCor(XMLUtil.getNodeContent(element, "cor"));
				// A missing or non-numeric projeto_id is ignored, leaving projetoId as DCMatriz
				// sets it by default. The other numeric fields in this method have no such guard,
				// and their parse errors abort it.
				try {
					matrix.setProjetoId(Long.valueOf(XMLUtil.getNodeContent(element, "projeto_id")));
				} catch (Exception e) {
				}
				matrix.setProjeto(XMLUtil.getNodeContent(element, "projeto"));
				// Only the exact text 1 sets the flag; 0, empty or any other text leaves it as
				// DCMatriz had it. For example, toXML writes 0 for false, which reads back without
				// calling the setter.
				if (XMLUtil.getNodeContent(element, "precedencia_opcional").equals("1")) {
					matrix.setPrecedenciaOpcional(Boolean.TRUE);
				}
				/* PRECEDENCIA */
				NodeList childNodeList = element.getElementsByTagName("matriz_precedencia");
				for (int j = 0; j < childNodeList.getLength(); j++) {
					Element childElement = (Element) childNodeList.item(j);
					// Each precedence is parsed from the element's full text content, so a
					// matriz_precedencia must hold just a matrix id, as toXML writes it.
					matrix.getMatrizesPrecedentes().add(Long.valueOf(childElement.getTextContent()));
				}
				/* ************************************************************FIM PRECEDENCIA*********************************************************** */
				/* PROCESSAMENTO */
				childNodeList = element.getElementsByTagName("processamento");
				// Processing steps keep document order. The id is parsed as a Long and the other
				// three fields are copied as text.
				for (int j = 0; j < childNodeList.getLength(); j++) {
					Element childElement = (Element) childNodeList.item(j);
					DCProcessamento processing = new DCProcessamento();
					processing.setId(Long.valueOf(XMLUtil.getNodeContent(childElement, "id")));
					processing.setTemplate(XMLUtil.getNodeContent(childElement, "template"));
					processing.setParametros(XMLUtil.getNodeContent(childElement, "parametros"));
					processing.setTipo(XMLUtil.getNodeContent(childElement, "tipo"));
					matrix.getProcessamentos().add(processing);
				}
				/* ************************************************************* FIM PROCESSAMENTO ***************************************************************** */

				/* ITENS */
				childNodeList = element.getElementsByTagName("item");
				// Only elements named exactly item match, so lista_item, validacao_item and
				// historico_item elements are not taken as matrix items.
				for (int j = 0; j < childNodeList.getLength(); j++) {

					Element childElement = (Element) childNodeList.item(j);
					DCMatrizItem matrizItem = new DCMatrizItem();

					matrizItem.setId(Long.valueOf(XMLUtil.getNodeContent(childElement, "id")));
					matrizItem.setTipo(XMLUtil.getNodeContent(childElement, "tipo"));
					matrizItem.setOrdem(Integer.valueOf(XMLUtil.getNodeContent(childElement, "ordem")));
					matrizItem.setTitulo(XMLUtil.getNodeContent(childElement, "titulo"));
					NodeList visibilidadeOperacoes = childElement.getElementsByTagName("visibilidade_operacoes");
					// Only the first visibilidade_operacoes element is used. When there is none,
					// setOperacoesVisibilidade is not called and the item keeps whatever
					// DCMatrizItem starts with.
					if (visibilidadeOperacoes.getLength() > 0) {
						// Every child node is cast to Element, so the container must hold only
						// element children, such as the operacao elements toXML writes. A text
						// node between them makes the cast throw and the parse fail.
						visibilidadeOperacoes = ((Element) visibilidadeOperacoes.item(0)).getChildNodes();
						ArrayList<DCMatrizItemVisibilidadeOperacao> visibilidadeOperacoesArray = new ArrayList<DCMatrizItemVisibilidadeOperacao>();
						for (int k = 0; k < visibilidadeOperacoes.getLength(); k++) {
							Element itemElement = (Element) visibilidadeOperacoes.item(k);
							DCMatrizItemVisibilidadeOperacao operacao = new DCMatrizItemVisibilidadeOperacao();
							operacao.setOperadorLogico(XMLUtil.getNodeContent(itemElement, "operador_logico"));
							operacao.setOperadorComparacao(XMLUtil.getNodeContent(itemElement,
									"operador_comparacao"));
							operacao.setOperandoEsquerdaTipo(XMLUtil.getNodeContent(itemElement,
									"operando_esquerda_tipo"));
							operacao.setOperandoEsquerda(XMLUtil.getNodeContent(itemElement,
									"operando_esquerda"));
							operacao.setOperandoDireitaTipo(XMLUtil.getNodeContent(itemElement,
									"operando_direita_tipo"));
							operacao.setOperandoDireita(XMLUtil.getNodeContent(itemElement,
									"operando_direita"));
							visibilidadeOperacoesArray.add(operacao);
						}
						matrizItem.setOperacoesVisibilidade(visibilidadeOperacoesArray);
					}

					NodeList validacaoOperacoes = childElement.getElementsByTagName("validacao_operacoes");
					// Follows the visibility pattern: only the first container is used, each child
					// is cast to Element, and the setter is not called when the container is
					// absent.
					if (validacaoOperacoes.getLength() > 0) {
						validacaoOperacoes = ((Element) validacaoOperacoes.item(0)).getChildNodes();
						ArrayList<DCMatrizItemValidacaoOperacao> validacaoOperacoesArray = new ArrayList<DCMatrizItemValidacaoOperacao>();
						for (int k = 0; k < validacaoOperacoes.getLength(); k++) {
							Element itemElement = (Element) validacaoOperacoes.item(k);
							DCMatrizItemValidacaoOperacao operacao = new DCMatrizItemValidacaoOperacao();
							operacao.setOperadorLogico(XMLUtil.getNodeContent(itemElement, "operador_logico"));
							operacao.setOperadorComparacao(XMLUtil.getNodeContent(itemElement,
									"operador_comparacao"));
							operacao.setOperandoEsquerdaTipo(XMLUtil.getNodeContent(itemElement,
									"operando_esquerda_tipo"));
							operacao.setOperandoEsquerda(XMLUtil.getNodeContent(itemElement,
									"operando_esquerda"));
							operacao.setOperandoDireitaTipo(XMLUtil.getNodeContent(itemElement,
									"operando_direita_tipo"));
							operacao.setOperandoDireita(XMLUtil.getNodeContent(itemElement,
									"operando_direita"));
							validacaoOperacoesArray.add(operacao);
						}
						matrizItem.setOperacoesValidacao(validacaoOperacoesArray);
					}

					// List entries are read for every item type, while toXML writes them only for
					// five list-like types.
					NodeList itemNodeList = childElement.getElementsByTagName("lista_item");
					for (int k = 0; k < itemNodeList.getLength(); k++) {

						Element itemElement = (Element) itemNodeList.item(k);
						DCListaItem listaItem = new DCListaItem();

						listaItem.setId(Long.valueOf(XMLUtil.getNodeContent(itemElement, "id")));
						listaItem.setCodigo(XMLUtil.getNodeContent(itemElement, "codigo"));
						listaItem.setValor(XMLUtil.getNodeContent(itemElement, "valor"));

						matrizItem.getLista().add(listaItem);

					}

					// Validation rules are copied as plain tipo and parametro text, with no
					// parsing.
					itemNodeList = childElement.getElementsByTagName("validacao_item");
					for (int k = 0; k < itemNodeList.getLength(); k++) {

						Element itemElement = (Element) itemNodeList.item(k);
						DCMatrizItemValidacao validacaoItem = new DCMatrizItemValidacao();

						validacaoItem.setTipo(XMLUtil.getNodeContent(itemElement, "tipo"));
						validacaoItem.setParametro(XMLUtil.getNodeContent(itemElement, "parametro"));

						matrizItem.getValidacoes().add(validacaoItem);

					}

					matrix.getItens().add(matrizItem);

				} // for

				/* ************************************************************* FIM ITENS ***************************************************************** */

				synchronizationResponse.getMatrizes().add(matrix);

			} // for matriz
			// Authentications and matrices are returned as separate lists, and nothing here links
			// a matrix id in an authentication to a parsed matrix.
			return synchronizationResponse;
		} catch (Exception e) {
			// Wraps every failure of the parse, so the caller sees only XMLTransformerException.
			throw new XMLTransformerException(e);
		}
	}

	/**
	 * Builds a new document nested as protocol, response, synchronization, which is the nesting
	 * toObject reads back. The argument must be a SynchronizationResponse, or the cast throws
	 * ClassCastException. Only the ParserConfigurationException from creating the builder is
	 * turned into XMLTransformerException; any other exception leaves the method as it is.
	 */
	@Override
	public Document toXML(Object transferObject) throws XMLTransformerException {
		try {

			SynchronizationResponse synchronizationResponse = (SynchronizationResponse) transferObject;


			Document docOUT = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element e_protocol = docOUT.createElement("protocol");
			Element e_response = docOUT.createElement("response");

			// The response element names the concrete class of the transfer object, and toObject
			// does not read this value.
			XMLUtil.attachTextElement(docOUT, e_response, "class", synchronizationResponse.getClass().getName());

			Element e_synchronization = docOUT.createElement("synchronization");
			// Header values sit directly under synchronization, ahead of the authentication and
			// matrix containers.
			XMLUtil.attachTextElement(docOUT, e_synchronization, "identificador", synchronizationResponse.getIdentificador());
			XMLUtil.attachTextElement(docOUT, e_synchronization, "error_code", synchronizationResponse.getErrorCode());

			/* AUTENTICACOES */
			Element e_autenticacoes = docOUT.createElement("autenticacoes");
			// Each authentication produces its own autenticacao element under a single
			// autenticacoes container.
			for (DCAutenticacao autenticacao : synchronizationResponse.getAutenticacoes()) {
				Element e_autenticacao = docOUT.createElement("autenticacao");
				XMLUtil.attachTextElement(docOUT, e_autenticacao, "nome", autenticacao.getNome());
				XMLUtil.attachTextElement(docOUT, e_autenticacao, "login", autenticacao.getLogin());
				XMLUtil.attachTextElement(docOUT, e_autenticacao, "senha_md5", autenticacao.getSenha_md5());

				Element e_matrizes_id = docOUT.createElement("matrizes_id");
				// The ids come from getMatrizes given the whole response, not from the matrizesIds
				// list that toObject fills. They are wrapped in matrizes_id, the parent name
				// toObject requires when it reads matriz_id back into that list.
				for (DCMatriz matriz : autenticacao.getMatrizes(synchronizationResponse)) {
					XMLUtil.attachTextElement(docOUT, e_matrizes_id, "matriz_id", matriz.getId());
				}
				e_autenticacao.appendChild(e_matrizes_id);

				Element e_metas = docOUT.createElement("metas");

				for (DCMatrizMeta meta : autenticacao.getMetasArray()) {
					Element e_meta = docOUT.createElement("meta");
					XMLUtil.attachTextElement(docOUT, e_meta, "matriz_id", meta.getMatrizId());
					XMLUtil.attachTextElement(docOUT, e_meta, "num_meta", meta.getNumMeta());
					XMLUtil.attachTextElement(docOUT, e_meta, "restricao_meta", meta.getRestricaoMeta());
					XMLUtil.attachTextElement(docOUT, e_meta, "periodicidade", meta.getPeriodicidade());

					Element e_parametros = docOUT.createElement("parametros");
					for (DCMatrizMetaParametro parametro : meta.getParametros()) {
						Element e_parametro = docOUT.createElement("parametro");
						XMLUtil.attachTextElement(docOUT, e_parametro, "item_lista_id", parametro.getItemListaId());
						XMLUtil.attachTextElement(docOUT, e_parametro, "matriz_item_id", parametro.getMatrizItemId());
						e_parametros.appendChild(e_parametro);
					}
					e_meta.appendChild(e_parametros);

					Element e_historico = docOUT.createElement("historico");
					for (DCMatrizMetaPeriodo period : meta.getHistoricoMetas()) {
						// A new formatter is made for each history entry and writes yyyy-MM-dd,
						// the form java.sql.Date.valueOf expects in toObject.
						SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");
						Element e_historico_item = docOUT.createElement("historico_item");
						XMLUtil.attachTextElement(docOUT, e_historico_item, "num_sync", period.getNumSync());
						XMLUtil.attachTextElement(docOUT, e_historico_item, "data_sync", formatdate.format(period.getDataSync()));
						e_historico.appendChild(e_historico_item);
					}
					e_meta.appendChild(e_historico);

					e_metas.appendChild(e_meta);
				}
				e_autenticacao.appendChild(e_metas);

				Element e_coletas_planejadas = docOUT.createElement("coletas_planejadas");
				for (DCColeta coleta : autenticacao.getColetasPlanejadas()) {

					Element e_coleta = docOUT.createElement("coleta");
					XMLUtil.attachTextElement(docOUT, e_coleta, "coleta_planejada", coleta.getColetaPlanejadaId());
					XMLUtil.attachTextElement(docOUT, e_coleta, "matriz_id", coleta.getMatrizId());
					XMLUtil.attachTextElement(docOUT, e_coleta, "login", coleta.getLogin());
					// Dates are written as epoch milliseconds through getTime(), which toObject
					// turns back into java.sql.Date.
					XMLUtil.attachTextElement(docOUT, e_coleta, "data_registro", coleta.getDataRegistro().getTime());
					XMLUtil.attachTextElement(docOUT, e_coleta, "latitude", coleta.getCrd_latitude());
					XMLUtil.attachTextElement(docOUT, e_coleta, "longitude", coleta.getCrd_longitude());
					XMLUtil.attachTextElement(docOUT, e_coleta, "altitude", coleta.getCrd_altitude());
					XMLUtil.attachTextElement(docOUT, e_coleta, "velocidade", coleta.getCrd_velocidade());
					XMLUtil.attachTextElement(docOUT, e_coleta, "precisao", coleta.getCrd_precisao());
					// data_gps is always written here, while toObject also accepts it being empty.
					XMLUtil.attachTextElement(docOUT, e_coleta, "data_gps", coleta.getCrd_data().getTime());

					/* ITENS DA COLETA */
					for (DCColetaItem coletaItem : coleta.getItens()) {

						Element e_coleta_item = null;

						// The element name is chosen by the item's runtime type, and it is the tag
						// toObject searches for to rebuild that subtype. Ranking items also write
						// numOrdem.
						if (coletaItem instanceof DCColetaItemTexto) {
							e_coleta_item = docOUT.createElement("coleta_item_texto");
							XMLUtil.attachTextElement(docOUT, e_coleta_item, "valor", ((DCColetaItemTexto) coletaItem).getValor());
						} else if (coletaItem instanceof DCColetaItemGps) {
							e_coleta_item = docOUT.createElement("coleta_item_gps");
							XMLUtil.attachTextElement(docOUT, e_coleta_item, "valor", ((DCColetaItemGps) coletaItem).getValor());
						} else if (coletaItem instanceof DCColetaItemNumero) {
							e_coleta_item = docOUT.createElement("coleta_item_numero");
							XMLUtil.attachTextElement(docOUT, e_coleta_item, "valor", ((DCColetaItemNumero) coletaItem).getValor());
						} else if (coletaItem instanceof DCColetaItemRankingRespostas) {
							e_coleta_item = docOUT.createElement("coleta_item_ranking_respostas");
							XMLUtil.attachTextElement(docOUT, e_coleta_item, "valor", ((DCColetaItemRankingRespostas) coletaItem).getValor());
							Integer ordem = ((DCColetaItemRankingRespostas) coletaItem).getNumOrdem();
							XMLUtil.attachTextElement(docOUT, e_coleta_item, "numOrdem", ordem);

						}

						// matriz_item is added after the type-specific children, so it is the last
						// child of each item element.
						XMLUtil.attachTextElement(docOUT, e_coleta_item, "matriz_item", coletaItem.getMatrizItemId());
						e_coleta.appendChild(e_coleta_item);
					}

					/* FIM ITENS COLETA */
					e_coletas_planejadas.appendChild(e_coleta);
				}
				e_autenticacao.appendChild(e_coletas_planejadas);
				e_autenticacoes.appendChild(e_autenticacao);
			}
			e_synchronization.appendChild(e_autenticacoes);

			/* MATRIZES */
			Element e_matrizes = docOUT.createElement("matrizes");

			for (DCMatriz matriz : synchronizationResponse.getMatrizes()) {

				Element e_matriz = docOUT.createElement("matriz");

				XMLUtil.attachTextElement(docOUT, e_matriz, "id", matriz.getId());
				XMLUtil.attachTextElement(docOUT, e_matriz, "nome", matriz.getNome());
				XMLUtil.attachTextElement(docOUT, e_matriz, "descricao", matriz.getDescricao());
				XMLUtil.attachTextElement(docOUT, e_matriz, "cor", matriz.getCor());
				XMLUtil.attachTextElement(docOUT, e_matriz, "projeto_id", matriz.getProjetoId());
				XMLUtil.attachTextElement(docOUT, e_matriz, "projeto", matriz.getProjeto());
				// The Boolean is unboxed and written as 1 or 0, and toObject sets the flag only
				// for 1.
				XMLUtil.attachTextElement(docOUT, e_matriz, "precedencia_opcional", matriz.getPrecedenciaOpcional() ? "1" : "0");

				/* PRECEDENCIAS */
				Element e_precedencias = docOUT.createElement("precedencias");

				for (Long matrizDependencia : matriz.getMatrizesPrecedentes()) {
					// Each precedence is written as the decimal text of its Long value, one
					// matriz_precedencia element per entry.
					XMLUtil.attachTextElement(docOUT, e_precedencias, "matriz_precedencia", matrizDependencia.toString());
				}
				e_matriz.appendChild(e_precedencias);
				/* ************************************************************* PROCESSAMENTOS ***************************************************************** */
				Element e_processamentos = docOUT.createElement("processamentos");

				// Processing steps are written in list order, with tipo placed before template and
				// parametros; toObject reads them by name, so this order does not matter when
				// reading.
				for (DCProcessamento processamento : matriz.getProcessamentos()) {
					Element e_processamento = docOUT.createElement("processamento");

					XMLUtil.attachTextElement(docOUT, e_processamento, "id", processamento.getId());
					XMLUtil.attachTextElement(docOUT, e_processamento, "tipo", processamento.getTipo());
					XMLUtil.attachTextElement(docOUT, e_processamento, "template", processamento.getTemplate());
					XMLUtil.attachTextElement(docOUT, e_processamento, "parametros", processamento.getParametros());
					e_processamentos.appendChild(e_processamento);
				}
				e_matriz.appendChild(e_processamentos);

				/* ************************************************************* ITENS ***************************************************************** */
				Element e_itens = docOUT.createElement("itens");

				for (DCMatrizItem item : matriz.getItens()) {
					Element e_item = docOUT.createElement("item");

					XMLUtil.attachTextElement(docOUT, e_item, "id", item.getId());
					XMLUtil.attachTextElement(docOUT, e_item, "tipo", item.getTipo());
					XMLUtil.attachTextElement(docOUT, e_item, "ordem", item.getOrdem());
					XMLUtil.attachTextElement(docOUT, e_item, "titulo", item.getTitulo());
					// The lista block is written only when tipo is one of these five names. For
					// any other type, the list entries the item holds are not written.
					if (item.getTipo().equals("Lista") || item.getTipo().equals("Checklist") || item.getTipo().equals("Lista de Imagens") || item.getTipo().equals("Ranking de Respostas") || item.getTipo().equals("Checklist de Imagens")) {
						/* LISTA */
						Element e_lista = docOUT.createElement("lista");
						for (DCListaItem listaItem : item.getLista()) {
							Element e_lista_item = docOUT.createElement("lista_item");
							XMLUtil.attachTextElement(docOUT, e_lista_item, "id", listaItem.getId());
							XMLUtil.attachTextElement(docOUT, e_lista_item, "codigo", listaItem.getCodigo());
							XMLUtil.attachTextElement(docOUT, e_lista_item, "valor", listaItem.getValor());
							e_lista.appendChild(e_lista_item);
						}
						e_item.appendChild(e_lista);
						/* FIM LISTA */
					}

					// Operation blocks are written only when the list is not null, and an empty
					// list still produces an empty container.
					if (item.getOperacoesVisibilidade() != null) {
						/* OPERACOES VISIBILIDADE */
						Element e_visibilidade_operacoes = docOUT.createElement("visibilidade_operacoes");
						for (DCMatrizItemVisibilidadeOperacao operacao : item.getOperacoesVisibilidade()) {
							Element e_operacao = docOUT.createElement("operacao");
							XMLUtil.attachTextElement(docOUT, e_operacao, "operador_logico", operacao.getOperadorLogico());
							XMLUtil.attachTextElement(docOUT, e_operacao, "operador_comparacao", operacao.getOperadorComparacao());
							XMLUtil.attachTextElement(docOUT, e_operacao, "operando_esquerda_tipo", operacao.getOperandoEsquerdaTipo());
							XMLUtil.attachTextElement(docOUT, e_operacao, "operando_esquerda", operacao.getOperandoEsquerda());
							XMLUtil.attachTextElement(docOUT, e_operacao, "operando_direita_tipo", operacao.getOperandoDireitaTipo());
							XMLUtil.attachTextElement(docOUT, e_operacao, "operando_direita", operacao.getOperandoDireita());
							e_visibilidade_operacoes.appendChild(e_operacao);
						}
						e_item.appendChild(e_visibilidade_operacoes);
						/* FIM OPERACOES VISIBILIDADE */
					}

					// Validation operations follow the same null rule and carry the same six
					// fields as visibility operations.
					if (item.getOperacoesValidacao() != null) {
						/* OPERACOES VALIDACAO */
						Element e_validacao_operacoes = docOUT.createElement("validacao_operacoes");
						for (DCMatrizItemValidacaoOperacao operacao : item.getOperacoesValidacao()) {
							Element e_operacao = docOUT.createElement("operacao");
							XMLUtil.attachTextElement(docOUT, e_operacao, "operador_logico", operacao.getOperadorLogico());
							XMLUtil.attachTextElement(docOUT, e_operacao, "operador_comparacao", operacao.getOperadorComparacao());
							XMLUtil.attachTextElement(docOUT, e_operacao, "operando_esquerda_tipo", operacao.getOperandoEsquerdaTipo());
							XMLUtil.attachTextElement(docOUT, e_operacao, "operando_esquerda", operacao.getOperandoEsquerda());
							XMLUtil.attachTextElement(docOUT, e_operacao, "operando_direita_tipo", operacao.getOperandoDireitaTipo());
							XMLUtil.attachTextElement(docOUT, e_operacao, "operando_direita", operacao.getOperandoDireita());
							e_validacao_operacoes.appendChild(e_operacao);
						}
						e_item.appendChild(e_validacao_operacoes);
						/* FIM OPERACOES VALIDACAO */
					}

					/* VALIDACOES */
					Element e_validacoes = docOUT.createElement("validacoes");
					// Unlike the operation lists, validacoes is always written, even when it is
					// empty.
					for (DCMatrizItemValidacao validacaoItem : item.getValidacoes()) {
						Element e_validacao_item = docOUT.createElement("validacao_item");
						XMLUtil.attachTextElement(docOUT, e_validacao_item, "tipo", validacaoItem.getTipo());
						XMLUtil.attachTextElement(docOUT, e_validacao_item, "parametro", validacaoItem.getParametro());
						e_validacoes.appendChild(e_validacao_item);
					}
					e_item.appendChild(e_validacoes);

					e_itens.appendChild(e_item);
				}
				e_matriz.appendChild(e_itens);
				e_matrizes.appendChild(e_matriz);
			}
			/* FIM MATRIZES */
			e_synchronization.appendChild(e_matrizes);
			// Containers are attached from the inside out, and the root protocol element is
			// appended to the document last.
			e_response.appendChild(e_synchronization);
			e_protocol.appendChild(e_response);
			docOUT.appendChild(e_protocol);
			return docOUT;

		} catch (ParserConfigurationException e) {
			throw new XMLTransformerException(e);
		}

	}

}
