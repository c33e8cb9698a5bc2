precision mediump float;
uniform sampler2D u_Texture;
uniform vec4 u_MeshColor;
varying vec2 v_TexCoordinate;
varying float v_Light;

void main() {
    vec4 color = u_MeshColor * texture2D(u_Texture, v_TexCoordinate);
    gl_FragColor = vec4(color.rgb * v_Light, color.a);
}
