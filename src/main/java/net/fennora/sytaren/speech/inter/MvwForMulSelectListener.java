package net.fennora.sytaren.speech.inter;

public interface MvwForMulSelectListener {
    String[] getMulSelectArray();

    ProcessResult onMulSelect(int index);

    TxzBusiness initSlaverTools();
}
