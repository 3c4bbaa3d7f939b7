/*
 * Evaluates the condition list of a matrix item, either its validation operations or its
 * visibility operations, against the values already stored in ApropriacaoHandler.coleta, reading
 * item definitions from ApropriacaoHandler.getMatriz(); both must be set before either method
 * runs. Each operation resolves a left operand and a right operand (a constant or another field)
 * by matrix item id and compares them with Igual, Diferente, Maior or Menor. Each boolean is filed
 * into AND groups, and an OU starts a new group. The groups are then reduced with AND inside each
 * group and OR across groups. The two methods share this flow and differ in how they search for
 * operands.
 */
package br.com.landario.datacollector.android.task;

import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacaoOperacao;
import br.com.landario.datacollector.android.entity.DCMatrizItemVisibilidadeOperacao;

import java.util.ArrayList;

/**
 * Holds no state of its own: every input comes from the arguments and from ApropriacaoHandler's
 * static members.
 */
public class ExpressaoValidacaoVisibilidade {
    //
    // CALCULA EXPRESSAO DE VALIDACAO
    //
    public static boolean calculaExpressaoValidacao(DCMatriz matriz, DCMatrizItem matrizItem) {
        // INSTANCIA ARRAYLIST DE CONDIÇÕES
        ArrayList<ArrayList<Boolean>> condicoes = new ArrayList<ArrayList<Boolean>>();

        // INSTANCIA ARRAYLIST DE LISTA DE VALORES
        ArrayList<Boolean> lista = new ArrayList<Boolean>();

        // ADICIONA LISTA A ARRAYLIST DE CONDIÇÕES
        condicoes.add(lista);

        // A null item counts as valid before any operation is looked at.
        if (matrizItem == null) return true;

        // SETA NIVEL INICIAL
        int nivel = 0;


        // Only operations after the first read their logical operator, so the first one always
        // lands in group 0 whatever its operator holds.
        boolean primeiraOperacao = true;

        // FOREACH OPERACOES DE VALIDACAO DO MATRIZ ITEM
        for (DCMatrizItemValidacaoOperacao operacao : matrizItem.getOperacoesValidacao()) {
            // INSTANCIA ARRAY LIST DE LISTA DE VALORES DO LADO ESQUERDO E DIREITO
            ArrayList<Double> ladoEsquerdo = new ArrayList<>();
            // A Checklist field gathers every stored value into these lists, while other numeric
            // fields use the single-value variables below.
            ArrayList<Double> ladodireito = new ArrayList<>();


            // Any operator other than OU, including an unknown one, keeps the default E and adds
            // to the current group.
            String operadorLogico = "E";

            if (!primeiraOperacao) {
                if (operacao.getOperadorLogico().equals("OU")) {
                    // Each OU advances to the next group, and the matching list is appended
                    // further down, so nivel always indexes the last list in condicoes.
                    ++nivel;

                    operadorLogico = "OU";
                } else if (operacao.getOperadorLogico().equals("E")) {
                    operadorLogico = "E";
                }
            }

            // tipoLadoEsquerdo ends as text, num or empty, and an empty type leaves the result
            // false whatever the operator.
            boolean encontrouLadoEsquerdo = false;
            String tipoLadoEsquerdo = "";

            // VARIAVEL ITEM
            String itemTexto = null;

            // VARIAVEL DE NUMERO QUE REPRESENTA O VALOR
            Double itemNumero = null;

            // PERCORRE ITEM DA COLETA
            for (DCColetaItem item : ApropriacaoHandler.coleta.getItens()) {
                // Ids are compared as strings, and there is no break, so for text or a plain
                // number the last matching stored item wins, while a Checklist adds every match to
                // ladoEsquerdo.
                if (item.getMatrizItemId().toString().equals(operacao.getOperandoEsquerda())) {
                    encontrouLadoEsquerdo = true;

                    // VERIFICA SE O ITEM É DA INSTANCIA DTEXTO
                    if (item instanceof DCColetaItemTexto) {
                        // VARIAVEL DO TIPO DTEXTO ITEM
                        DCColetaItemTexto itemTextoTemp = (DCColetaItemTexto) item;

                        // INSTANCIA O ITEM DE TEXTO
                        itemTexto = itemTextoTemp.getValor();

                        tipoLadoEsquerdo = "text";
                    }

                    if (item instanceof DCColetaItemNumero) {
                        // VARIAVEL DO TIPO DCOLETA ITEM NUMERO
                        DCColetaItemNumero itemNumeroTemp = (DCColetaItemNumero) item;

                        // INSTANCIA MATRIZ ITEM = NULL
                        DCMatrizItem itemCurrent = null;

                        // FOREACH ITENS DE ApropriacaoHandler
                        for (DCMatrizItem i : ApropriacaoHandler.getMatriz().getItens()) {
                            // The definition tells a Checklist from a plain number; one must exist
                            // for every numeric stored item, since itemCurrent is read right after
                            // without a null test.
                            if (item.getMatrizItemId().equals(i.getId())) {
                                itemCurrent = i;
                            }
                        }

                        // VERIFICA SE ITEMCURRENT É DA CHECKLIST
                        if (itemCurrent.getTipo().equals("Checklist")) {
                            ladoEsquerdo.add(itemNumeroTemp.getValor());
                        } else {
                            itemNumero = itemNumeroTemp.getValor();
                        }

                        tipoLadoEsquerdo = "num";
                    }
                }
            }

            // A field with no stored value still counts when the given matriz defines it as Texto
            // or Texto Longo: it reads as an empty string, so Igual against an empty constant is
            // true. Any other type or unknown id stays not found, and the operation yields false.
            if (!encontrouLadoEsquerdo) {
                for (DCMatrizItem i : matriz.getItens()) {
                    if (i.getId().toString().equals(operacao.getOperandoEsquerda())) {
                        if (i.getTipo().equals("Texto") || i.getTipo().equals("Texto Longo")) {
                            itemTexto = ""; // PARA SIMBOLICAR
                            tipoLadoEsquerdo = "text";
                            encontrouLadoEsquerdo = true;
                        }
                        // The search stops at the first definition with this id, whether or not
                        // its type qualifies.
                        break;
                    }
                }
            }

            String itemTextoLadoDireito = null;
            Double itemNumeroLadoDireito = null;

            // A constant is read as a number or as text to match the left type. With no left type
            // it is ignored, and any right type other than CONSTANTE or CAMPO leaves both right
            // values null.
            if (operacao.getOperandoDireitaTipo().equals("CONSTANTE")) // Valor Constante
            {
                if (tipoLadoEsquerdo.equals("num")) {
                    try {
                        // Text that cannot be parsed becomes 0.0, so "abc" compares like "0",
                        // while "3" becomes 3.0 and equals a stored 3.0.
                        itemNumeroLadoDireito = Double.valueOf(operacao.getOperandoDireita());
                    } catch (Exception ex) {
                        itemNumeroLadoDireito = 0.0;
                    }
                }

                if (tipoLadoEsquerdo.equals("text")) {
                    itemTextoLadoDireito = operacao.getOperandoDireita();
                }
            } else if (operacao.getOperandoDireitaTipo().equals("CAMPO")) // Valor CAMPO
            {
                // The right field is resolved like the left one, with no break: the last stored
                // match wins for text or a plain number, and a Checklist gathers all its values
                // into ladodireito.
                boolean encontrouLadoDireito = false;

                for (DCColetaItem item2 : ApropriacaoHandler.coleta.getItens()) {
                    if (item2.getMatrizItemId().toString().equals(operacao.getOperandoDireita())) {
                        if (item2 instanceof DCColetaItemTexto) {
                            DCColetaItemTexto itemTextoTemp = (DCColetaItemTexto) item2;

                            itemTextoLadoDireito = itemTextoTemp.getValor();

                            encontrouLadoDireito = true;
                        }

                        if (item2 instanceof DCColetaItemNumero) {
                            DCColetaItemNumero itemNumeroTemp = (DCColetaItemNumero) item2;
                            DCMatrizItem itemCurrent = null;

                            for (DCMatrizItem i : ApropriacaoHandler.getMatriz().getItens()) {
                                if (item2.getMatrizItemId().equals(i.getId())) {
                                    itemCurrent = i;
                                }
                            }

                            // VERIFICA SE ITEMCURRENT É DA CHECKLIST
                            if (itemCurrent.getTipo().equals("Checklist")) {
                                ladodireito.add(itemNumeroTemp.getValor());
                            } else {
                                itemNumeroLadoDireito = itemNumeroTemp.getValor();
                            }

                            encontrouLadoDireito = true;
                        }
                    }
                }

                // Same fallback as the left side. Because the found flag is then overwritten with
                // the right side's, a missing left operand with a found right one still reaches
                // the comparison, but its empty type keeps it false.
                if (!encontrouLadoDireito) {
                    for (DCMatrizItem i : matriz.getItens()) {
                        if (i.getId().toString().equals(operacao.getOperandoDireita())) {
                            if (i.getTipo().equals("Texto") || i.getTipo().equals("Texto Longo")) {
                                itemTextoLadoDireito = ""; // PARA SIMBOLICAR
                                encontrouLadoDireito = true;
                            }
                            break;
                        }
                    }
                }

                // SEM O LADO DIREITO NAO HA COMPARACAO
                encontrouLadoEsquerdo = encontrouLadoDireito;
            }

            // FIM CONDIÇÃO VALOR CAMPO

            //
            // REALIZA OPERACAO DE COMPARACAO
            //
            Boolean resultado = false;

            // Operators match by exact string, so an unknown name leaves the result false.
            if (encontrouLadoEsquerdo) {
                if (operacao.getOperadorComparacao().equals("Igual")) {
                    // A null right text, for example from a numeric right field, makes Igual
                    // false.
                    if (tipoLadoEsquerdo.equals("text"))
                        resultado = (itemTexto.equals(itemTextoLadoDireito));

                    if (tipoLadoEsquerdo.equals("num")) {
                        // A left Checklist tests membership for a constant: selections [1.0, 3.0]
                        // with "3" give true. Against another field it needs equal lists in the
                        // same order, so [1.0, 3.0] versus [3.0, 1.0] is false. Single numbers use
                        // Double.equals.
                        if (ladoEsquerdo.size() > 0 && operacao.getOperandoDireitaTipo().equals("CONSTANTE")) {
                            resultado = ladoEsquerdo.contains(itemNumeroLadoDireito);
                        } else if (ladoEsquerdo.size() > 0 && operacao.getOperandoDireitaTipo().equals("CAMPO"))
                            resultado = ladoEsquerdo.equals(ladodireito);
                        else
                            resultado = itemNumero.equals(itemNumeroLadoDireito);
                    }
                }

                // Each case is the exact negation of the matching Igual case, so a null right side
                // gives true.
                if (operacao.getOperadorComparacao().equals("Diferente")) {
                    if (tipoLadoEsquerdo.equals("text"))
                        resultado = !itemTexto.equals(itemTextoLadoDireito);

                    if (tipoLadoEsquerdo.equals("num")) {
                        if (ladoEsquerdo.size() > 0 && operacao.getOperandoDireitaTipo().equals("CONSTANTE")) {
                            resultado = !ladoEsquerdo.contains(itemNumeroLadoDireito);
                        } else if (ladoEsquerdo.size() > 0 && operacao.getOperandoDireitaTipo().equals("CAMPO"))
                            resultado = !ladoEsquerdo.equals(ladodireito);
                        else
                            resultado = !itemNumero.equals(itemNumeroLadoDireito);
                    }
                }

                // "Maior" and "Menor" are only evaluated for single numbers; for text, a Checklist or
                // a field without a single number the result stays false.
                if (operacao.getOperadorComparacao().equals("Maior")) {
                    // For example, a stored 5.0 against the constant "3" is Maior and not Menor.
                    if (itemNumero != null && itemNumeroLadoDireito != null)
                        resultado = itemNumero.compareTo(itemNumeroLadoDireito) > 0;
                }

                if (operacao.getOperadorComparacao().equals("Menor")) {
                    if (itemNumero != null && itemNumeroLadoDireito != null)
                        resultado = itemNumero.compareTo(itemNumeroLadoDireito) < 0;
                }

            }

            //
            // REALIZA OPERACAO LOGICA
            //
            if (operadorLogico.equals("E")) {
                // With E the result joins the current group, which is ANDed later; since the first
                // operation always lands here, group 0 is never empty once any operation ran.
                condicoes.get(nivel).add(resultado);
            }

            if (operadorLogico.equals("OU")) {
                // The list is appended before the add so that condicoes.get(nivel) exists; A E B
                // OU C leaves [[A, B], [C]].
                ArrayList<Boolean> lista1 = new ArrayList<Boolean>();

                condicoes.add(lista1);

                condicoes.get(nivel).add(resultado);
            }

            primeiraOperacao = false;
        }

        //
        // CALCULA ARRAYLISTS
        //
        int i = 0;

        // Group 0 is ANDed down to one value. Then each later group is ANDed down, ORed into group
        // 0 and removed, so i stays 1 while the list shrinks. Trace [[a, b], [c], [d, e]]: group 0
        // becomes [a&&b], then [(a&&b)||c], then [(a&&b)||c||(d&&e)], and the loop ends.
        while (condicoes.size() > i && (condicoes.size() > 1 || condicoes.get(i).size() > 1)) {
            while (condicoes.get(i).size() > 1) {
                Boolean result = condicoes.get(i).get(0) && condicoes.get(i).get(1);

                condicoes.get(i).set(0, result);
                condicoes.get(i).remove(1);
            }

            if (i > 0) {
                Boolean result = condicoes.get(0).get(0) || condicoes.get(i).get(0);

                condicoes.get(0).set(0, result);
                condicoes.remove(i);
            } else {
                // Group 0 is reduced, and from now on the next group is always at index 1 because
                // folded groups are removed.
                i = 1;
            }
        }

        // Group 0 is empty only when there were no operations, which counts as true; otherwise its
        // single value is the answer.
        if (condicoes.get(0).size() == 1) {
            return condicoes.get(0).get(0);
        } else {
            return true;
        }
    }

    /**
     * Same evaluation as calculaExpressaoValidacao over the visibility operations, with three
     * differences: a null matrizItem is not handled, the left search stops at its first text or
     * plain-number match, and a CAMPO right side is resolved only once the left operand was found.
     */
    public static boolean calculaExpressaoVisibilidade(DCMatriz matriz, DCMatrizItem matrizItem) {
        // itens is used only for the fallback of fields that have no stored value.
        ArrayList<DCMatrizItem> itens = matriz.getItens();

        // INSTANCIA ARRAYLIST DE CONDIÇÕES
        ArrayList<ArrayList<Boolean>> condicoes = new ArrayList<ArrayList<Boolean>>();

        // INSTANCIA ARRAYLIST DE LISTA DE VALORES
        ArrayList<Boolean> lista = new ArrayList<Boolean>();

        // ADICIONA LISTA A ARRAYLIST DE CONDIÇÕES
        condicoes.add(lista);

        // SETA NIVEL INICIAL
        int nivel = 0;

        // VARIAVEL QUE VERIFICA SE É A PRIMEIRA OPERACAO
        boolean primeiraOperacao = true;

        // FOREACH OPERACOES DE VISIBILIDADE DO MATRIZ ITEM
        for (DCMatrizItemVisibilidadeOperacao operacao : matrizItem.getOperacoesVisibilidade()) {
            // INSTANCIA ARRAY LIST DE LISTA DE VALORES DO LADO ESQUERDO E DIREITO
            ArrayList<Double> ladoEsquerdo = new ArrayList<>();
            ArrayList<Double> ladodireito = new ArrayList<>();

            String operadorLogico = "E";

            if (!primeiraOperacao) {
                if (operacao.getOperadorLogico().equals("OU")) {
                    ++nivel;

                    operadorLogico = "OU";
                } else if (operacao.getOperadorLogico().equals("E")) {
                    operadorLogico = "E";
                }
            }

            boolean encontrouLadoEsquerdo = false;
            String tipoLadoEsquerdo = "";

            // VARIAVEL ITEM
            String itemTexto = null;

            // VARIAVEL DE NUMERO QUE REPRESENTA O VALOR
            Double itemNumero = null;


            // PERCORRE ITEM DA COLETA
            for (DCColetaItem item : ApropriacaoHandler.coleta.getItens()) {
                // The search stops at the first text or plain-number match, whereas validation
                // keeps the last. Checklist matches carry on, so stored values 1.0, 2.0 and 4.0
                // give ladoEsquerdo [1.0, 2.0, 4.0].
                if (item.getMatrizItemId().toString().equals(operacao.getOperandoEsquerda())) {
                    encontrouLadoEsquerdo = true;

                    // VERIFICA SE O ITEM É DA INSTANCIA DTEXTO
                    if (item instanceof DCColetaItemTexto) {
                        // VARIAVEL DO TIPO DTEXTO ITEM
                        DCColetaItemTexto itemTextoTemp = (DCColetaItemTexto) item;

                        // INSTANCIA O ITEM DE TEXTO
                        itemTexto = itemTextoTemp.getValor();

                        tipoLadoEsquerdo = "text";
                        break;
                    }

                    if (item instanceof DCColetaItemNumero) {
                        // VARIAVEL DO TIPO DCOLETA ITEM NUMERO
                        DCColetaItemNumero itemNumeroTemp = (DCColetaItemNumero) item;

                        // INSTANCIA MATRIZ ITEM = NULL
                        DCMatrizItem itemCurrent = null;

                        // FOREACH ITENS DE ApropriacaoHandler
                        for (DCMatrizItem i : ApropriacaoHandler.getMatriz().getItens()) {
                            // A definition for this id must exist in
                            // ApropriacaoHandler.getMatriz(); the last one found decides whether
                            // it is a Checklist.
                            if (item.getMatrizItemId().equals(i.getId())) {
                                itemCurrent = i;
                            }
                        }

                        // VERIFICA SE ITEMCURRENT É DA CHECKLIST
                        if (itemCurrent.getTipo().equals("Checklist")) {
                            ladoEsquerdo.add(itemNumeroTemp.getValor());

                            tipoLadoEsquerdo = "num";
                            encontrouLadoEsquerdo = true;

                            // continue keeps scanning for further values of the same Checklist
                            // instead of stopping at the first.
                            continue;
                        }

                        itemNumero = itemNumeroTemp.getValor();
                        tipoLadoEsquerdo = "num";

                        break;
                    }
                }
            }

            // A Texto or Texto Longo field with no stored value stands for an empty string; any
            // other type or unknown id leaves the operation false.
            if (!encontrouLadoEsquerdo) {
                for (DCMatrizItem i : itens) {
                    if (i.getId().toString().equals(operacao.getOperandoEsquerda())) {
                        if (i.getTipo().equals("Texto") || i.getTipo().equals("Texto Longo")) {
                            itemTexto = ""; // PARA SIMBOLICAR
                            tipoLadoEsquerdo = "text";
                            encontrouLadoEsquerdo = true;
                        }
                        break;
                    }
                }
            }

            String itemTextoLadoDireito = null;
            Double itemNumeroLadoDireito = null;

            // Parsing matches validation: a number for a numeric left side, with text that cannot
            // be parsed read as 0.0, or the raw string for a text side.
            if (operacao.getOperandoDireitaTipo().equals("CONSTANTE")) // Valor Constante
            {
                if (tipoLadoEsquerdo.equals("num")) {
                    try {
                        itemNumeroLadoDireito = Double.valueOf(operacao.getOperandoDireita());
                    } catch (Exception ex) {
                        itemNumeroLadoDireito = 0.0;
                    }
                }

                if (tipoLadoEsquerdo.equals("text")) {
                    itemTextoLadoDireito = operacao.getOperandoDireita();
                }
            } else if (encontrouLadoEsquerdo && operacao.getOperandoDireitaTipo().equals("CAMPO")) // Valor CAMPO
            {
                // Reached only when the left side was found, so a missing left operand skips the
                // right-field search entirely.
                boolean encontrouLadoDireito = false;

                // The first matching collected item decides the right side, because of the breaks
                // below; a Checklist, as on the left, gathers every selected value.
                for (DCColetaItem item2 : ApropriacaoHandler.coleta.getItens()) {
                    if (item2.getMatrizItemId().toString().equals(operacao.getOperandoDireita())) {
                        if (item2 instanceof DCColetaItemTexto) {
                            DCColetaItemTexto itemTextoTemp = (DCColetaItemTexto) item2;

                            itemTextoLadoDireito = itemTextoTemp.getValor();

                            encontrouLadoDireito = true;
                            break;
                        }

                        if (item2 instanceof DCColetaItemNumero) {
                            DCColetaItemNumero itemNumeroTemp = (DCColetaItemNumero) item2;
                            DCMatrizItem itemCurrent = null;

                            for (DCMatrizItem i : ApropriacaoHandler.getMatriz().getItens()) {
                                if (item2.getMatrizItemId().equals(i.getId())) {
                                    itemCurrent = i;
                                }
                            }

                            // VERIFICA SE ITEMCURRENT É DA CHECKLIST
                            if (itemCurrent.getTipo().equals("Checklist")) {
                                ladodireito.add(itemNumeroTemp.getValor());
                                encontrouLadoDireito = true;
                                continue;
                            } else {
                                itemNumeroLadoDireito = itemNumeroTemp.getValor();
                            }

                            encontrouLadoDireito = true;
                            break;
                        }
                    }
                }

                // A Texto or Texto Longo right field with no stored value reads as an empty
                // string, so it equals an empty left text.
                if (!encontrouLadoDireito) {
                    for (DCMatrizItem i : itens) {
                        if (i.getId().toString().equals(operacao.getOperandoDireita())) {
                            if (i.getTipo().equals("Texto") || i.getTipo().equals("Texto Longo")) {
                                itemTextoLadoDireito = ""; // PARA SIMBOLICAR
                                encontrouLadoDireito = true;
                            }
                            break;
                        }
                    }
                }

                // SEM O LADO DIREITO NAO HA COMPARACAO
                encontrouLadoEsquerdo = encontrouLadoDireito;
            }

            //
            // REALIZA OPERACAO DE COMPARACAO
            //
            Boolean resultado = false;

            if (encontrouLadoEsquerdo) {
                if (operacao.getOperadorComparacao().equals("Igual")) {
                    // A null right text, such as a numeric right field, makes Igual false here and
                    // Diferente true below.
                    if (tipoLadoEsquerdo.equals("text"))
                        if (itemTexto.toString().equals(itemTextoLadoDireito))
                            resultado = true;
                        else
                            resultado = false;

                    // Membership for a constant, ordered list equality for another field,
                    // otherwise Double.equals on single numbers.
                    if (tipoLadoEsquerdo.equals("num")) {
                        if (ladoEsquerdo.size() > 0 && operacao.getOperandoDireitaTipo().equals("CONSTANTE")) {
                            resultado = ladoEsquerdo.contains(itemNumeroLadoDireito);
                        } else if (ladoEsquerdo.size() > 0 && operacao.getOperandoDireitaTipo().equals("CAMPO"))
                            resultado = ladoEsquerdo.equals(ladodireito);
                        else resultado = itemNumero.equals(itemNumeroLadoDireito);
                        if (resultado)
                            resultado = true;
                        else
                            resultado = false;
                    }
                }

                // Each case negates the matching Igual test.
                if (operacao.getOperadorComparacao().equals("Diferente")) {
                    if (tipoLadoEsquerdo.equals("text"))
                        if (!itemTexto.toString().equals(itemTextoLadoDireito))
                            resultado = true;
                        else
                            resultado = false;

                    if (tipoLadoEsquerdo.equals("num")) {
                        if (ladoEsquerdo.size() > 0 && operacao.getOperandoDireitaTipo().equals("CONSTANTE")) {
                            resultado = !ladoEsquerdo.contains(itemNumeroLadoDireito);
                        } else if (ladoEsquerdo.size() > 0 && operacao.getOperandoDireitaTipo().equals("CAMPO"))
                            resultado = !ladoEsquerdo.equals(ladodireito);
                        else resultado = !itemNumero.equals(itemNumeroLadoDireito);
                        if (resultado)
                            resultado = true;
                        else
                            resultado = false;
                    }
                }

                // Only single numbers are compared here; text, a Checklist or a field without a
                // single number stays false.
                if (operacao.getOperadorComparacao().equals("Maior")) {
                    // A stored 5.0 against the constant "3" is Maior and not Menor.
                    if (itemNumero != null && itemNumeroLadoDireito != null)
                        if (itemNumero.compareTo(itemNumeroLadoDireito) > 0)
                            resultado = true;
                        else
                            resultado = false;
                }

                if (operacao.getOperadorComparacao().equals("Menor")) {
                    if (itemNumero != null && itemNumeroLadoDireito != null)
                        if (itemNumero.compareTo(itemNumeroLadoDireito) < 0)
                            resultado = true;
                        else
                            resultado = false;
                }

            }

            //
            // REALIZA OPERACAO LOGICA
            //
            if (operadorLogico.equals("E")) {
                // Groups build as in validation: A OU B E C gives [[A], [B, C]].
                condicoes.get(nivel).add(resultado);
            }

            if (operadorLogico.equals("OU")) {
                ArrayList<Boolean> lista1 = new ArrayList<Boolean>();

                condicoes.add(lista1);

                condicoes.get(nivel).add(resultado);
            }

            primeiraOperacao = false;
        }


        int i = 0;

        // AND inside each group, then OR into group 0, so A OU B E C yields A || (B && C).
        while (condicoes.size() > i && (condicoes.size() > 1 || condicoes.get(i).size() > 1)) {
            while (condicoes.get(i).size() > 1) {
                Boolean result = condicoes.get(i).get(0) && condicoes.get(i).get(1);

                condicoes.get(i).set(0, result);
                condicoes.get(i).remove(1);
            }

            if (i > 0) {
                Boolean result = condicoes.get(0).get(0) || condicoes.get(i).get(0);

                condicoes.get(0).set(0, result);
                condicoes.remove(i);
            } else {
                i = 1;
            }
        }

        // Without operations group 0 stays empty and the method returns true.
        if (condicoes.get(0).size() == 1) {
            return condicoes.get(0).get(0);
        } else {
            return true;
        }
    }
}
