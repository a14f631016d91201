/*
 * Defines protobuf nano messages for a sensitive-word check: SensitiveReq carries an id and the
 * text to check, SensitiveResp returns the echoed id, a nested Result with an error code, and a
 * flag, and Result holds that code. Each message clears to defaults in its constructor, writes
 * only fields that differ from their defaults, computes the matching size, and parses by switching
 * on wire tags while skipping unknown ones. SensitiveResp reads and writes its Result as an
 * embedded message, creating one on demand while parsing.
 */
package com.yy.ent.mobile.vivo.beauty.domain.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.ent.protos.EntMessageNano;

import java.io.IOException;

/**
 * 基础服务
 */
public interface GestureStickerBeauty {

    final class SensitiveReq extends EntMessageNano {
        /**
         * 敏感词替换---请求
         */
        public static final int none = 0;
        /**
         * Exposes the max and min constants below as Uint32 values.
         */
        public Uint32 getMaxType(){return Uint32.toUInt(max);}

        public Uint32 getMinType(){return Uint32.toUInt(min);}

        // ID
        public static final int max = 6787;
        /**
         * max is shared with SensitiveResp; only min differs between request and response.
         */
        public static final int min = 1001;


        /**
         * Volatile so the double-checked lazy init in emptyArray publishes the array to other
         * threads once it is set.
         */
        private static volatile SensitiveReq[] _emptyArray;

        public static SensitiveReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // The second null check inside the shared nano lock stops two threads that both
                // passed the first check from each creating an array.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SensitiveReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 待检测整句文字
         */
        public String content;

        /**
         * id【不传默认为0】
         */
        public int id;

        public SensitiveReq() {
            // clear sets the defaults that writeTo compares against; content starts empty rather
            // than null.
            clear();
        }

        /**
         * 敏感词替换---请求
         */
        public SensitiveReq clear() {
            id = 0;
            content = "";
            // -1 marks the cached serialized size as unknown so it is recomputed on the next size
            // request.
            cachedSize = -1;
            return this;
        }


        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Default values are omitted, so id 0 and empty content are not written and read back
            // as the same defaults.
            if (this.id != 0) {
                output.writeInt32(1, this.id);
            }
            // content must be non-null here, since calling equals on null throws
            // NullPointerException.
            if (!this.content.equals("")) {
                output.writeString(2, this.content);
            }
            // Whatever the superclass writes follows the two fields.
            super.writeTo(output);
        }


        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Must mirror the conditions in writeTo exactly, or the reported size would disagree
            // with the bytes written.
            if (this.id != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.id);
            }
            if (!this.content.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.content);
            }
            return size;
        }


        @Override
        public SensitiveReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns 0 at end of input, which ends parsing at case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unknown tags are skipped; parseUnknownField returns false on an
                        // end-group tag, which also stops parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0 (varint), since a tag is the field number
                    // shifted left by 3 plus the wire type.
                    case 8: {
                        this.id = input.readInt32();
                        break;
                    }
                    // Tag 18 is field 2 with wire type 2, a length-delimited string.
                    case 18: {
                        this.content = input.readString();
                        break;
                    }
                }
            }
        }


        @Override
        public String toString() {
            String data = super.toString();
            // Falls back to the class name when the superclass gives null or an empty string.
            return data == null || data.isEmpty()
                    ? "SensitiveReq"
                    : data;
        }

    }


    final class SensitiveResp extends EntMessageNano {
        /**
         * 敏感词替换---回复
         */
        public static final int none = 0;
        public Uint32 getMaxType(){return Uint32.toUInt(max);}

        public Uint32 getMinType(){return Uint32.toUInt(min);}

        // ID
        public static final int max = 6787;
        /**
         * min is one above the request's min; max is the same.
         */
        public static final int min = 1002;


        private static volatile SensitiveResp[] _emptyArray;

        public static SensitiveResp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SensitiveResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 代入else_data原封返回
         */
        public int id;

        /**
         * 结果
         */
        public Result result;

        /**
         * 语句是否包含敏感词 1yes，0no
         */
        public int isTrue;

        public SensitiveResp() {
            clear();
        }

        /**
         * 敏感词替换---回复
         */
        public SensitiveResp clear() {
            // result resets to null, so it is written only after a caller or the parser sets it.
            result = null;
            id = 0;
            isTrue = 0;
            cachedSize = -1;
            return this;
        }


        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.result != null) {
                // writeMessage writes a length prefix followed by the Result's own fields.
                output.writeMessage(1, this.result);
            }
            if (this.id != 0) {
                output.writeInt32(2, this.id);
            }
            if (this.isTrue != 0) {
                output.writeInt32(3, this.isTrue);
            }
            super.writeTo(output);
        }


        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Uses the same three conditions as writeTo so the size matches the bytes written.
            if (this.result != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.result);
            }
            if (this.id != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.id);
            }
            if (this.isTrue != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.isTrue);
            }
            return size;
        }


        @Override
        public SensitiveResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, length-delimited; an existing Result is reused, so
                    // repeated occurrences merge into one object.
                    case 10: {
                        if (this.result == null) {
                            this.result = new Result();
                        }
                        input.readMessage(this.result);
                        break;
                    }
                    // Tag 16 is field 2 and tag 24 is field 3, both varints, matching the order
                    // writeTo uses.
                    case 16: {
                        this.id = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.isTrue = input.readInt32();
                        break;
                    }
                }
            }
        }


        @Override
        public String toString() {
            String data = super.toString();
            return data == null || data.isEmpty()
                    ? "SensitiveResp"
                    : data;
        }

    }


    /**
     * Error code message nested in SensitiveResp; a code of 0 is not written, so it reads back as
     * 0 either way.
     */
    final class Result extends EntMessageNano {
        private static volatile Result[] _emptyArray;

        public static Result[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Result[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 错误码
         */
        public int code;

        public Result() {
            clear();
        }


        public Result clear() {
            code = 0;
            cachedSize = -1;
            return this;
        }


        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            super.writeTo(output);
        }


        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.code);
            }
            return size;
        }


        @Override
        public Result mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 as a varint, the only field this message knows.
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                }
            }
        }


        @Override
        public String toString() {
            String data = super.toString();
            return data == null || data.isEmpty()
                    ? "Result"
                    : data;
        }

    }

}
